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
import javax.persistence.Table;

/**
 * Stores list of users who are added as participant to a room
 */
@Entity
@Table(name="calvara_participant")
public class CalvaraParticipant implements Serializable{

	private static final long serialVersionUID = -550061745550872168L;

	@Id
	@Column(name="calvara_participant_id", nullable=false, unique=true)
	@GeneratedValue(strategy=GenerationType.AUTO)
	private long calvaraParticipantId;
	
	
	/**
	 * calvaraUser of this participant
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="calvara_user_id", nullable=false)
	private CalvaraUser calvaraUser;
	
	
	
	/**
	 * calvaraRoom in which the participant is added	
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="calvara_room_id", nullable=false)
	private CalvaraRoom calvaraRoom;
	
	
	/**
	 * Name of the participant
	 */
	
	@Column(name="participant_name", length=255, nullable=true)
	private String participantName;
	
	
	
	/**
	 * Created timestamp of participant
	 */
	@Column(name="created_timestamp")
	private long createdTs;
	
	
	/**
	 * Modified Timestamp of participant
	 */
	@Column(name="modified_timestamp")
	private long modifiedTs;
	
	
	
	/**
	 * status of participant
	 */
	@Column(name="status", length=2)
	private int status;
	
	
	
	/**
	 * Messages linked to this participant.
	 */
	@OneToMany(mappedBy="calvaraParticipant", fetch=FetchType.LAZY, cascade=CascadeType.REMOVE)
	private List<CalvaraParticipantMessage> participantMessages = new ArrayList<CalvaraParticipantMessage>();




	public long getCalvaraParticipantId() {
		return calvaraParticipantId;
	}




	public void setCalvaraParticipantId(long calvaraParticipantId) {
		this.calvaraParticipantId = calvaraParticipantId;
	}




	public CalvaraUser getCalvaraUser() {
		return calvaraUser;
	}




	public void setCalvaraUser(CalvaraUser calvaraUser) {
		this.calvaraUser = calvaraUser;
		// Keeps the user's side in step in memory. The field is assigned before the call, so a
		// null user leaves the field null and then throws NullPointerException.
		calvaraUser.addParticipant(this);
	}




	public CalvaraRoom getCalvaraRoom() {
		return calvaraRoom;
	}




	public void setCalvaraRoom(CalvaraRoom calvaraRoom) {
		this.calvaraRoom = calvaraRoom;
		// Also appends this participant to the room's list, which has no duplicate check. Calling
		// this twice with the same room lists the participant twice there.
		calvaraRoom.addParticipant(this);
	}




	public String getParticipantName() {
		return participantName;
	}




	public void setParticipantName(String participantName) {
		this.participantName = participantName;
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




	public void setParticipantMessages(
			List<CalvaraParticipantMessage> participantMessages) {
		// Replacing the list with null makes addParticipantMessage throw NullPointerException.
		this.participantMessages = participantMessages;
	}




	/**
	 * Removing this participant also removes every message row in this list, through
	 * CascadeType.REMOVE.
	 */
	public List<CalvaraParticipantMessage> getParticipantMessages() {
		return participantMessages;
	}
	
	
	public void addParticipantMessage(CalvaraParticipantMessage participantMessage) {
		// The message side owns this relation (mappedBy), so only its calvaraParticipant field is
		// saved and this list is the in-memory view. There is no duplicate check.
		this.participantMessages.add(participantMessage);
	}
	
	
}
