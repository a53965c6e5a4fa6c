package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraChatMessage;

/**
 * Chat messages are stored and fetched by long id; both calls declare CalvaRaProviderException.
 */
public interface CalvaraMessageDao {
	
	/**
	 * Saves the message in the database.
	 * @param message
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public abstract CalvaraChatMessage saveMessage(CalvaraChatMessage message) throws CalvaRaProviderException;
		
	/**
	 * Returns the message by id
	 * @param messageId
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public abstract CalvaraChatMessage getCalvaraChatMessageById(long messageId)
			throws CalvaRaProviderException;
	
}
