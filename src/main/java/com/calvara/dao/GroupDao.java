package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraGroup;

import java.util.List;

/**
 * The DAO class for operations of the groups
 * 
 * 
 */
public interface GroupDao {

	/**
	 * Get the list of groups for user.
	 * 
	 * @param userId
	 *            user ID
	 * @return the list of groups for user
	 * @throws CalvaRaProviderException
	 */
	public abstract List<CalvaraGroup> getGroupByUserId(String userId)
			throws CalvaRaProviderException;

	/**
	 * Takes a string id and returns a single group.
	 */
	public abstract CalvaraGroup getGroup(String contactId)
			throws CalvaRaProviderException;

	/**
	 * Saves the group.
	 * 
	 * @param group
	 *            the group to be saved
	 * @return the group with id
	 * @throws CalvaRaProviderException
	 */
	public abstract CalvaraGroup saveGroup(CalvaraGroup group)
			throws CalvaRaProviderException;

	/** Deletes the group
	 * @param id
	 *            ID of the group
	 * 
	 * @throws CalvaRaProviderException
	 */
	public abstract void deleteGroup(String id)
			throws CalvaRaProviderException;

	/**
	 * Updates an existing group, unlike saveGroup, which returns the group with its id.
	 */
	public abstract CalvaraGroup updateGroup(CalvaraGroup group)
			throws CalvaRaProviderException;
}
