/*
 * JPA entity for one chat message in table calvara_chat_message: text, an ETA string, a photo
 * reference, a location URL, two timestamps, a status code, the sending user and the participant
 * rows tied to it. The provider generates the id, so the id reads 0 until the message is
 * persisted. The sender loads with every message, while participant rows load lazily and need an
 * open persistence context when first read. The setters do not check values against the column
 * lengths.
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
import javax.persistence.Table;

@Entity
@Table(name = "calvara_chat_message")
public class CalvaraChatMessage implements Serializable {

	private static final long serialVersionUID = -2788706050924594416L;

	/**
	 * Primitive long, so a new, unsaved message reports 0 here until the AUTO strategy assigns an
	 * id on persist.
	 */
	@Id
	@Column(name = "calvara_message_id", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long calvaraMessageId;

	@Column(name = "message", length = 1000)
	private String message;

	@Column(name = "eta", length = 20)
	private String eta;

	@Column(name = "photo")
	private String photo;

	@Column(name = "location_url", length = 2048)
	private String locationURL;

	/**
	 * Both timestamps are primitive longs that default to 0 when never set; the unit is not fixed
	 * by this class.
	 */
	@Column(name = "created_timestamp")
	private long createdTs;

	@Column(name = "modified_timestamp")
	private long modifiedTs;

	@Column(name = "status", length = 2)
	private int status;

	/**
	 * Eager and non-null: loading any message also fetches its sender, and a message without a
	 * sender cannot be inserted.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "calvara_userid", nullable = false)
	private CalvaraUser sender;

	/**
	 * Removing the message also removes its participant rows. The inverse side is mapped by
	 * calvaraMessage, so adding to this list alone does not set the owning reference.
	 */
	@OneToMany(mappedBy = "calvaraMessage", fetch = FetchType.LAZY, cascade = CascadeType.REMOVE)
	private List<CalvaraParticipantMessage> participantMessages = new ArrayList<CalvaraParticipantMessage>();

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getEta() {
		return eta;
	}

	public void setEta(String eta) {
		this.eta = eta;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getLocationURL() {
		return locationURL;
	}

	public void setLocationURL(String locationURL) {
		this.locationURL = locationURL;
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

	public List<CalvaraParticipantMessage> getParticipantMessages() {
		return participantMessages;
	}

	/**
	 * Replaces the list object itself; passing null makes a later addParticipantMessage throw
	 * NullPointerException.
	 */
	public void setParticipantMessages(List<CalvaraParticipantMessage> participantMessages) {
		this.participantMessages = participantMessages;
	}

	/**
	 * Changes only the in-memory list, and nothing here saves the added row, since the cascade
	 * covers removal and not persist.
	 */
	public void addParticipantMessage(CalvaraParticipantMessage participantMessage) {
		this.participantMessages.add(participantMessage);
	}

	public void setCalvaraMessageId(long calvaraMessageId) {
		this.calvaraMessageId = calvaraMessageId;
	}

	public long getCalvaraMessageId() {
		return calvaraMessageId;
	}

	public void setSender(CalvaraUser sender) {
		this.sender = sender;
	}

	public CalvaraUser getSender() {
		return sender;
	}

}
