/*
 * JPA entity for the calvara_participant_message table that ties one room participant to one chat
 * message, with created and modified timestamps and a status. Both links are loaded eagerly, so
 * loading a row also loads its participant and its message. The two relation setters also register
 * this object in the in-memory list on the other side, so they need non-null arguments. The
 * userId, roomId and messageId columns are plain values, and nothing in this class fills them from
 * the relations.
 */
package com.calvara.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Stores list of messages under a chat room 
 */

@Entity
@Table(name="calvara_participant_message")
public class CalvaraParticipantMessage implements Serializable{
	
	private static final long serialVersionUID = 3670563691546114012L;


	/**
	 * The provider generates this key (AUTO), so it stays 0 until the row is persisted.
	 */
	@Id
	@Column(name="calvara_participant_message_id", nullable=false, unique=true)
	@GeneratedValue(strategy=GenerationType.AUTO)
	private long calvaraParticipantMessageId;
	
	/**
	 * CalvaraParticipant.participantMessages is mappedBy this field, so only this field is saved
	 * as calvara_participant_id.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="calvara_participant_id", nullable=false)
	private CalvaraParticipant calvaraParticipant;
	
	
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="calvara_message_id", nullable=false)
	private CalvaraChatMessage calvaraMessage;
	
	
	/**
	 * Created Timestamp of message id occured
	 */
	@Column(name="created_timestamp")
	private long createdTs;
	
	
	
	/**
	 * Modified Timestamp of this participant message
	 */
	@Column(name="modified_timestamp")
	private long modifiedTs;
	
	
	
	/**
	 * status of this message id
	 */
	@Column(name="status", length=2)
	private int status;
	

		/**
		 * userId is nullable=false, so it must be set before persisting; the long columns default
		 * to 0 if never set.
		 */
		@Column(name="user_id", length=45, nullable=false)
		private String userId;
		
		@Column(name="room_id", nullable=false)
		private long roomId;
		
		@Column(name="message_id", nullable=false)
		private long messageId;


	public long getCalvaraParticipantMessageId() {
			return calvaraParticipantMessageId;
		}


		public void setCalvaraParticipantMessageId(long calvaraParticipantMessageId) {
			this.calvaraParticipantMessageId = calvaraParticipantMessageId;
		}
	

	public CalvaraParticipant getCalvaraParticipant() {
		return calvaraParticipant;
	}


	/**
	 * The field is assigned before the call, so a null argument leaves it null and then throws
	 * NullPointerException; each call also appends to the participant's list again.
	 */
	public void setCalvaraParticipant(CalvaraParticipant calvaraParticipant) {
		this.calvaraParticipant = calvaraParticipant;
		calvaraParticipant.addParticipantMessage(this);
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



	/**
	 * A null argument is stored and then throws NullPointerException on the addParticipantMessage
	 * call.
	 */
	public void setCalvaraMessage(CalvaraChatMessage calvaraMessage) {
		this.calvaraMessage = calvaraMessage;
		calvaraMessage.addParticipantMessage(this);
	}


	public CalvaraChatMessage getCalvaraMessage() {
		return calvaraMessage;
	}


	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public long getRoomId() {
		return roomId;
	}


	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}


	public long getMessageId() {
		return messageId;
	}


	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

}
