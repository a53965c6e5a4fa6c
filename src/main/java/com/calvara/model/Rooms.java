/*
 * JPA entity for a room: a caller-assigned string id, the id of the user who owns it, a name, a
 * thread id, a participants string and a timestamp string. It holds no associations, so it links
 * to users and threads only by matching strings. No column sets a length, so each string uses the
 * JPA default of 255.
 */
package com.calvara.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "rooms")
public class Rooms implements Serializable {

	private static final long serialVersionUID = 7583394171636581237L;

	@Id
	@Column(name = "rooms_id", unique = true, nullable = false)
	private String roomsId;

	@Column(name = "calvara_user_id")
	private String calvaraUserId;

	@Column(name = "room_name")
	private String roomName;

	@Column(name = "thread_id")
	private String threadId;

	/**
	 * All participants share one string column of at most 255 characters, and this class sets no
	 * format for it.
	 */
	@Column(name = "participants")
	private String participants;

	/**
	 * Stored as text, so ordering by this column compares strings.
	 */
	@Column(name = "timestamp")
	private String timestamp;

	public String getRoomsId() {
		return roomsId;
	}

	public void setRoomsId(String roomsId) {
		this.roomsId = roomsId;
	}

	public String getCalvaraUserId() {
		return calvaraUserId;
	}

	public void setCalvaraUserId(String calvaraUserId) {
		this.calvaraUserId = calvaraUserId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getParticipants() {
		return participants;
	}

	public void setParticipants(String participants) {
		this.participants = participants;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
