/*
 * Describes one chat room for a given viewer: identity and creator, the latest message, the
 * participants, optional messages and whether the viewer has anything unread. ChatTest reads each
 * of these after rooms are created, changed and read.
 */
package com.calvara.dto.chat;

import java.io.Serializable;
import java.util.List;

/**
 * A chat room with its participants and, where asked for, its messages.
 */
public class ChatRoomDTO implements Serializable {

	private static final long serialVersionUID = 781135423358754488L;

	/**
	 * Room id as a string; ChatTest parses it with Long.parseLong, so it holds a decimal number.
	 */
	private String id;

	private String name;

	private String creator;

	private String creatorNickName;

	/**
	 * Creation time as a string; ChatTest checks that it stays the same after later messages are
	 * saved.
	 */
	private String created;

	private String latestMessage;

	private String latestMessageTime;

	private List<ChatRoomParticipantDTO> participants;

	private List<ChatMessageDTO> chatMessages;

	/**
	 * Primitive, so false unless set; in ChatTest it is true for a participant with unread
	 * messages, false for the sender, and false again once the room's messages are read.
	 */
	private boolean foundUnReadMsg;

	/**
	 * Defaults to 0 when not set.
	 */
	private int messageCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorNickName() {
		return creatorNickName;
	}

	public void setCreatorNickName(String creatorNickName) {
		this.creatorNickName = creatorNickName;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(String latestMessage) {
		this.latestMessage = latestMessage;
	}

	public String getLatestMessageTime() {
		return latestMessageTime;
	}

	public void setLatestMessageTime(String latestMessageTime) {
		this.latestMessageTime = latestMessageTime;
	}

	public List<ChatRoomParticipantDTO> getParticipants() {
		return participants;
	}

	public void setParticipants(List<ChatRoomParticipantDTO> participants) {
		this.participants = participants;
	}

	public List<ChatMessageDTO> getChatMessages() {
		return chatMessages;
	}

	public void setChatMessages(List<ChatMessageDTO> chatMessages) {
		this.chatMessages = chatMessages;
	}

	public boolean isFoundUnReadMsg() {
		return foundUnReadMsg;
	}

	public void setFoundUnReadMsg(boolean foundUnReadMsg) {
		this.foundUnReadMsg = foundUnReadMsg;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
}
