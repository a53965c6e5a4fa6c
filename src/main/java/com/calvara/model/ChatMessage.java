/*
 * JPA entity for a chat message stored without any associations. Users, thread and timestamp are
 * all plain strings. The id is a caller-assigned string of up to 45 characters. Because nothing is
 * mapped as a relation, loading a message never triggers joins or lazy loads. Any link to a user
 * or a thread has to be resolved by comparing strings.
 */
package com.calvara.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "chat_messages")
public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 7791905941647913525L;

	@Id
	@Column(name = "chat_message_id", unique = true, nullable = false, length = 45)
	private String chatMessageId;

	/**
	 * Sender and recipient are kept as plain strings of up to 45 characters, not as associations
	 * to CalvaraUser.
	 */
	@Column(name = "to_user", length = 45)
	private String to;

	@Column(name = "from_user", length = 45)
	private String from;

	@Column(name = "message", length = 1000)
	private String message;

	@Column(name = "eta", length = 20)
	private String eta;

	/**
	 * No length given, so the JPA default of 255 applies, unlike the 2048 allowed for the location
	 * URL.
	 */
	@Column(name = "photo")
	private String photo;

	@Column(name = "location_url", length = 2048)
	private String locationURL;

	/**
	 * Held as a string, so a database sort on this column compares text, not numbers or dates.
	 */
	@Column(name = "time_stamp")
	private String timestamp;

	@Column(name = "calvara_user_id", length = 45)
	private String calvaraUserId;

	/**
	 * The thread id is a free string with no length limit set here; Rooms carries a column with
	 * the same name.
	 */
	@Column(name = "thread_id")
	private String threadId;

	public String getChatMessageId() {
		return chatMessageId;
	}

	public void setChatMessageId(String chatMessageId) {
		this.chatMessageId = chatMessageId;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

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

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getCalvaraUserId() {
		return calvaraUserId;
	}

	public void setCalvaraUserId(String calvaraUserId) {
		this.calvaraUserId = calvaraUserId;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

}
