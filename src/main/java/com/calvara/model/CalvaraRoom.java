/*
 * JPA entity for the calvara_room table: a chat room with one owning user, a name, timestamps, a
 * status, an optional last message and a list of participants. The owner is loaded lazily, the
 * last message eagerly. Removing a room also removes its participants and its last message,
 * through cascade REMOVE. setOwner and CalvaraParticipant.setCalvaraRoom update both sides of a
 * link in memory, so a room and its owner or participants stay consistent before they are saved.
 * lastMessage and lastMessageTs are transient fields that are never stored.
 */
package com.calvara.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Chat room owned by a twentyatuser
 */
@Entity
@Table(name="calvara_room")
public class CalvaraRoom implements Serializable{
	
	private static final long serialVersionUID = -7534099574437743644L;
	
	/**
	 * The provider generates this key (AUTO), so it is 0 until the room is persisted.
	 */
	@Id
	@Column(name="room_id", nullable=false, unique=true)
	@GeneratedValue(strategy=GenerationType.AUTO)
	private long roomId;
	
	
	/**
	 * Owner of the chat room 
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="calvara_user_id", nullable=false)
	private CalvaraUser owner;
	
	
	
	/**
	 * Last message sent or received to other user in room
	 */
	@OneToOne(fetch=FetchType.EAGER, cascade=CascadeType.REMOVE)
	@JoinColumn(name="last_message_id", nullable=true)
	private CalvaraChatMessage lastMessageInRoom;
	
	/**
	 * Transient fields are not loaded from the database, so they are null on every fetched room
	 * until a caller sets them.
	 */
	@Transient
	private String lastMessage;
	
	@Transient
	private String lastMessageTs;
	
	
	
	
	/**
	 * Name to identify the room
	 */
	
	@Column(name="room_name", length=1000)
	private String roomName;
	
	
	
	/**
	 * Created timestamp of room
	 */
	@Column(name="created_timestamp")
	private long createdTs;
	
	
	/**
	 * Modified Timestamp of room
	 */
	@Column(name="modified_timestamp")
	private long modifiedTs;
	
	
	
	/**
	 * status of room
	 */
	@Column(name="status", length=2)
	private int status;
	
	
	
	/**
	 * Participants of this chat room.
	 */
	@OneToMany(mappedBy="calvaraRoom", fetch=FetchType.LAZY, cascade=CascadeType.REMOVE)
	private List<CalvaraParticipant> participants = new ArrayList<CalvaraParticipant>();



	public long getRoomId() {
		return roomId;
	}



	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}



	public CalvaraUser getOwner() {
		return owner;
	}



	/**
	 * This side owns the calvara_user_id column, so the field is what is saved. A null owner
	 * throws NullPointerException after the field is set, and each call adds this room to the
	 * owner's list again.
	 */
	public void setOwner(CalvaraUser owner) {
		this.owner = owner;
		owner.addRoom(this);
	}



	public String getRoomName() {
		return roomName;
	}



	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}



	public long getCreatedTs() {
		return createdTs;
	}



	public void setCreatedTs(long createdTs) {
		this.createdTs = createdTs;
	}



	public long getModifiedTs() {
		return modifiedTs;
	}



	public void setModifiedTs(long modifiedTs) {
		this.modifiedTs = modifiedTs;
	}



	public int getStatus() {
		return status;
	}



	public void setStatus(int status) {
		this.status = status;
	}



	public void setParticipants(List<CalvaraParticipant> participants) {
		// Setting null makes addParticipant, and so CalvaraParticipant.setCalvaraRoom, throw
		// NullPointerException.
		this.participants = participants;
	}



	public List<CalvaraParticipant> getParticipants() {
		return participants;
	}
	
	
	public void addParticipant(CalvaraParticipant p) {
		// There is no duplicate check, and CalvaraParticipant.setCalvaraRoom already calls this,
		// so calling both adds the participant twice.
		this.participants.add(p);
	}



	/**
	 * Replacing the message does not delete the old one, because there is no orphan removal. Only
	 * removing the room cascades to the message that is linked at that moment.
	 */
	public void setLastMessageInRoom(CalvaraChatMessage lastMessageInRoom) {
		this.lastMessageInRoom = lastMessageInRoom;
	}



	public CalvaraChatMessage getLastMessageInRoom() {
		return lastMessageInRoom;
	}



	public String getLastMessage() {
		return lastMessage;
	}



	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}



	public String getLastMessageTs() {
		return lastMessageTs;
	}



	/**
	 * This timestamp is a String, unlike the long createdTs and modifiedTs, so its format is
	 * whatever the caller supplies.
	 */
	public void setLastMessageTs(String lastMessageTs) {
		this.lastMessageTs = lastMessageTs;
	}
	
	
	
	

}
