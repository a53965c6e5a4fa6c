/*
 * Maps one private comment row: a post id, sender and receiver ids, text, a time string and a sent
 * flag, all plain columns without associations to other entities.
 */
package com.calvara.model;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Private comment on a post, kept as plain strings like ChatMessage.
 */
@Entity
@Table(name = "private_comment")
public class PrivateComment implements Serializable {

	private static final long serialVersionUID = 125005402473707977L;

	/**
	 * String id assigned by the code, up to 45 characters; nothing here generates it.
	 */
	@Id
	@Column(name = "private_comment_id", unique = true, nullable = false, length = 45)
	private String id;

	@Column(name = "post_id")
	private String postId;

	/**
	 * The columns are named from_user and to_user, not the SQL keywords FROM and TO.
	 */
	@Column(name = "from_user", length = 45)
	private String from;

	@Column(name = "to_user", length = 45)
	private String to;

	@Column(name = "message", length = 1000)
	private String message;

	/**
	 * The timestamp is stored as text, so any ordering on it is by characters.
	 */
	@Column(name = "timestamp")
	private String timestamp;

	/**
	 * ChatTest treats false as unsent: the unsent filter returns such rows, and marking one sent
	 * drops it from that filter.
	 */
	@Column(name = "is_sent")
	private Boolean isSent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Boolean getIsSent() {
		return isSent;
	}

	public void setIsSent(Boolean isSent) {
		this.isSent = isSent;
	}
}
