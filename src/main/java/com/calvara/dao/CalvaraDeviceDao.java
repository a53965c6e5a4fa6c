package com.calvara.dao;

import com.calvara.model.CalvaraDevice;

import java.util.List;

/**
 * Devices are keyed by string device id; user-scoped lookups also take the user's calvara id.
 */
public interface CalvaraDeviceDao {
	/**
     * Create a new device.
     * 
     * @param calvaraDevice to save
     * @return CalvaraDevice
     */
	 CalvaraDevice saveCalvaraDevice(CalvaraDevice calvaraDevice);
	 
	  /**
     * Retrieve the calvaraDevice by ID.
     * 
     * @param deviceId the ID of the  device to retrieve
     * @return calvaraDevice
     */ 
	   CalvaraDevice getCalvaraDeviceById(String deviceId);
	   
	   /**
	     * Retrieve the calvaraDevice by IDs.
	     * 
	     * @param deviceId the ID of the  device to retrieve
	     * @param calvaraId id
	     * @return calvaraDevice
	     */ 
	  CalvaraDevice getCalvaraDeviceByIdAndUserId(String deviceId , String calvaraId);
	  
	  /**
	     * Retrieve the calvaraDevices by userID.
	     * 
	     * @param userId the ID of the user whose devices to retrieve
	     * @return list of calvaraDevices
	     */ 
	   List<CalvaraDevice> getCalvaraDeviceByUserId(String userId); 
	  
	   /**
     * Modifies an existing twentyatdevice.
     * @param device to modify
     * @return CalvaraDevice
     */
	 CalvaraDevice modifyCalvaraDevice(CalvaraDevice device);
	 
	  /**
     * Delete the device by ID.
     * 
     * @param deviceId the ID of the device to delete
     */
	 void deleteCalvaraDevice(String deviceId);
		
	  
	  
	   
	  
	  
	  	}
