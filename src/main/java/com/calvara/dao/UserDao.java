package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraDevice;
import com.calvara.model.CalvaraUser;

import java.util.List;

/**
 * Users are fetched by email, user id or social network id; most calls declare
 * CalvaRaProviderException.
 */
public interface UserDao {

	/**
	 * Fetches the user with given email.
	 * 
	 * @param email
	 *            email of the required object
	 * @return object
	 */
	 CalvaraUser getCalvaRaUserByEmail(String email) throws CalvaRaProviderException;
	 
	 /**
		 * Fetches the user with given user id.
		 * 
		 * @param userId
		 *            id of the required object
		 * @return object
		 */
	 CalvaraUser getUser(String userId) throws CalvaRaProviderException;
	
	/**
	 * Fetches the user with given social network id.
	 * 
	 * @param socialId
	 *            id of the required object
	 * @return object
	 */
	public CalvaraUser getUserBySocialNetworkId(Long socialId) throws CalvaRaProviderException;
	
	/**
	 * Saves the user in the database.
	 * 
	 * @param user
	 */
	public CalvaraUser saveUser(CalvaraUser user) throws CalvaRaProviderException;
	 
	/**
	 * Updates an existing user, unlike saveUser, which stores a new one.
	 */
	public CalvaraUser updateUser(CalvaraUser calvaraUser) throws CalvaRaProviderException;
	
	 /**
	  * Takes the whole user object rather than an id.
	  */
	 public void deleteUser(CalvaraUser user) throws CalvaRaProviderException;

	/**
	 * Fetches all the devices for the given users
	 * @param calvaraIds
	 * @return
	 */
	List<CalvaraDevice> getDevicesForUsers(List<String> calvaraIds);

	/**
	 * Saves the device in the user
	 * @param recipientDevice
	 * @param user
	 */
	void saveDevice(CalvaraDevice recipientDevice, CalvaraUser user);
}
