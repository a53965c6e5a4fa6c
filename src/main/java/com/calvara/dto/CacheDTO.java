package com.calvara.dto;

import com.calvara.dto.chat.ChatMessageDTO;

/**
 * Bundles a user id, a chat message and the sending client's id into one holder, all passed to the
 * constructor and replaceable later through setters.
 */
public class CacheDTO {
	private String userId;
	private ChatMessageDTO chatMessageDTO;
	private String senderClientId;

	/**
	 * No argument is checked, so any of the three may be null.
	 */
	public CacheDTO(String userId, ChatMessageDTO chatMessageDTO,String senderClientId) {
		this.userId = userId;
		this.chatMessageDTO = chatMessageDTO;
		this.senderClientId = senderClientId;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ChatMessageDTO getChatMessageDTO() {
		return chatMessageDTO;
	}

	public void setChatMessageDTO(ChatMessageDTO chatMessageDTO) {
		this.chatMessageDTO = chatMessageDTO;
	}

	public String getSenderClientId() {
		return senderClientId;
	}

	public void setSenderClientId(String senderClientId) {
		this.senderClientId = senderClientId;
	}

}
