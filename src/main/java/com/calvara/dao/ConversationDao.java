package com.calvara.dao;

import com.calvara.dto.chat.ChatRoomSearchCriteriaDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraRoom;

import java.util.List;

/**
 * The DAO class for operations of the conversation rooms.
 * 
 *
 */
public interface ConversationDao {

	/**
	 * Get the list of rooms for user.
	 * 
	 * @param searchCriteria contains all the parameters for the search
	 * @return the list of rooms for user
	 * @throws CalvaRaProviderException
	 */
	public abstract List<CalvaraRoom> getConversationsForUser(
			ChatRoomSearchCriteriaDTO searchCriteria) throws CalvaRaProviderException; 
	
	/**
	 * Get the room by its id.
	 * 
	 * @param roomId the id of the room
	 * @return the room object
	 * @throws CalvaRaProviderException
	 */
	public abstract CalvaraRoom getRoom(Long roomId) throws CalvaRaProviderException;
	
	/**
	 * Saves the room.
	 * 
	 * @param room to be saved
	 * @return room object after it is saved 
	 * @throws CalvaRaProviderException
	 */
	public abstract CalvaraRoom saveRoom(CalvaraRoom room) throws CalvaRaProviderException;
}
