/*
 * Buffers chat messages for one user until they are collected, with an expiry time that starts
 * five minutes after creation and can be pushed forward. Adding and draining are synchronized on
 * the container, so a message added during a drain lands in the next batch.
 */
package com.calvara.dto;

import com.calvara.dto.chat.ChatMessageDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalvaraChatMessageContainer implements Serializable {
	private static final long serialVersionUID = -3009005585603567494L;

	/**
	 * 5 * 60 * 1000 = 300000 milliseconds, five minutes.
	 */
	private static final long DEFAULT_EXPIRY_TIME = 5 * 60 * 1000;

	private String calvaraUserId;
	private long expiryTimeStamp;
	private List<ChatMessageDTO> chatMessageDTOList = new ArrayList<ChatMessageDTO>();

	public CalvaraChatMessageContainer(String calvaraUserId) {
		this.calvaraUserId = calvaraUserId;
		expiryTimeStamp = System.currentTimeMillis() + DEFAULT_EXPIRY_TIME;
	}

	public synchronized void addChatMessageDTO(ChatMessageDTO chatMessageDTO) {
		chatMessageDTOList.add(chatMessageDTO);
	}

	/**
	 * Draining read: returns clones of the buffered messages and empties the buffer, so a second
	 * call right after returns an empty list.
	 */
	public synchronized List<ChatMessageDTO> getChatMessageDTOList() {
		List<ChatMessageDTO> newChatMessageDTOlist = new ArrayList<ChatMessageDTO>();
		for (ChatMessageDTO chatMessageDTO : chatMessageDTOList) {
			newChatMessageDTOlist.add(chatMessageDTO.clone());
		}
		chatMessageDTOList.clear();
		return newChatMessageDTOlist;
	}

	public long getExpiryTimeStamp() {
		return expiryTimeStamp;
	}

	/**
	 * Expiry is only a stored timestamp; nothing here removes the container once it passes.
	 */
	public void resetExpiry() {
		expiryTimeStamp = System.currentTimeMillis() + DEFAULT_EXPIRY_TIME;
	}

	public String getCalvaraUserId() {
		return calvaraUserId;
	}

	public void setCalvaraUserId(String calvaraUserId) {
		this.calvaraUserId = calvaraUserId;
	}

	
}
