package com.calvara.dao;

import com.calvara.model.CalvaraConfig;

/**
 * Configs use long ids for delete and lookup; saving creates and modifying changes an existing
 * one.
 */
public interface CalvaraConfigDao {
	 /**
	     * Delete the calvara config by ID.
	     * 
	     * @param configId the ID of the calvara config to delete
	     */
	    
	public void deleteCalvaraConfig(long configId);

	/**
	     * Retrieve the calvara config by ID.
	     * 
	     * @param configId the ID of the calvara config to retrieve
	     * @return the calvara config
	     */
	    
	public CalvaraConfig getCalvaraConfigById(long configId);
	    
	/**
	     * Modifies an existing calvara config.
	     * 
	     * @param calvaraConfig
	     */
	
	public CalvaraConfig modifyCalvaraConfig(CalvaraConfig calvaraConfig);
	    
	/**
	     * Create a new calvara config.
	     * 
	     * @param calvaraConfig
	     * @return CalvaraConfig
	     */
	   
	public CalvaraConfig saveCalvaraConfig(CalvaraConfig calvaraConfig);

	
	

	
}
