package com.calvara.dao;

import com.calvara.model.FriendsMapping;

import java.util.List;

/**
 * Friend mappings link a friend id to a group id; lookups and removal use string ids.
 */
public interface FriendsMappingDao {

	/**
	 * Fetches the list of mappings with given group id.
	 * 
	 * @return List of object
	 */
	public List<FriendsMapping> getFriendsMappingByGroupId(String groupId);

	/**
	 * Saves the mapping in the database.
	 * 
	 * @param mapping
	 */
	public FriendsMapping save(FriendsMapping mapping);

	/**
	 * Deletes the mapping from the database.
	 * 
	 * @param mappingId
	 *            of the required object
	 */
	public void remove(String mappingId);

	/**
	 * Fetches the mapping for given friendId and groupId.
	 * 
	 * @param friendId
	 * @param groupId
	 * @return object
	 */
	public FriendsMapping getFriendMappingByFriendAndGroupId(String friendId,
			String groupId);

	/**
	 * Gets the list of InActive mapping for given groupId.
	 * 
	 * @param groupId
	 * @return List of object
	 */
	public List<FriendsMapping> getInActiveMapping(String groupId);
}
