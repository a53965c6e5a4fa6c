package com.calvara.dao;

import com.calvara.model.ChatMessage;

import java.util.List;

/**
 * Chat message storage keyed by user id.
 */
public interface ChatMessageDao {

	/**
	 * Fetches the list of all messages for given user id.
	 * 
	 * @return List of object
	 */
	List<ChatMessage> getMessageByUserId(String userId);

	/**
	 * Saves the chat message in the database.
	 * 
	 * @param chatMessage
	 */
	ChatMessage save(ChatMessage chatMessage);
}
