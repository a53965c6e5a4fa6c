/*
 * Pairs two lists, filled by separate lookups, in one serializable reply; ChatTest reads the first
 * room's thread id and the first message's text from it.
 */
package com.calvara.dto;

import com.calvara.model.ChatMessage;
import com.calvara.model.Rooms;
import java.io.Serializable;
import java.util.List;

/**
 * Chat history of a user from the older tables: the user's rooms and chat messages.
 */
public class CalvaRaChatHistoryDTO implements Serializable {

	private static final long serialVersionUID = 243077573282546421L;

	private List<Rooms> rooms;

	private List<ChatMessage> chatMessages;

	/**
	 * Keeps the given list references as they are, so later changes to those lists show through
	 * this object.
	 */
	public CalvaRaChatHistoryDTO(List<Rooms> rooms, List<ChatMessage> chatMessages) {
		this.rooms = rooms;
		this.chatMessages = chatMessages;
	}

	public List<Rooms> getRooms() {
		return rooms;
	}

	public void setRooms(List<Rooms> rooms) {
		this.rooms = rooms;
	}

	public List<ChatMessage> getChatMessages() {
		return chatMessages;
	}

	public void setChatMessages(List<ChatMessage> chatMessages) {
		this.chatMessages = chatMessages;
	}
}
