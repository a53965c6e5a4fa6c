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
 * Stores private comments posted between social network ids.
 */

@Entity
@Table(name="calvara_private_comment")
public class CalvaraPrivateComment implements Serializable{
	
	private static final long serialVersionUID = -3877516545419195441L;
	
	@Id
	@Column(name="private_comment_id", nullable=false, unique=true)
	@GeneratedValue(strategy=GenerationType.AUTO)
	private long privateCommentId;
	
	
	/**
	 * Each socialnetworkid who posted comments under this user
	 */
	@Column(name="sender_socialnetwork_id",  nullable=false)
	private long senderSocialNetworkId;
	
	
	/**
	 * Each socialnetworkid of twentyatuser for whom the private comments are posted
	 */
	@Column(name="recipient_socialnetwork_id", nullable=false)
	private long recipientSocialNetworkId;
	
	
	/**
	 * Comment posted under this user
	 */
	@Column(name="message", length=255)
	private String message;
	
	
	/**
	 * Type of comment posted
	 */
	@Column(name="type", nullable=false, length=2)
	private int type;
	
	
	/**
	 * Timestamp of each comment posted under this user
	 */
	@Column(name="created_ts", nullable=false)
	private long createdTs;
	
	
	/**
	 * Modified timestamp of each comment posted under this user
	 */
	@Column(name="modified_ts", nullable=false)
	private long modifiedTs;
	
	
	/**
	 * Status for each comment
	 */
	@Column(name="status",  nullable=false, length=2)
	private int status;
	
	
	
	/**
	 * Comment block this comment belongs to
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="calvara_block_id", nullable=false)
	private CalvaraCommentBlock calvaraCommentBlock;

	public long getPrivateCommentId() {
		return privateCommentId;
	}

	public void setPrivateCommentId(long privateCommentId) {
		this.privateCommentId = privateCommentId;
	}

	/**
	 * Sender and recipient are plain id columns, not mapped relations, so JPA loads no entity for
	 * them.
	 */
	public long getSenderSocialNetworkId() {
		return senderSocialNetworkId;
	}

	public void setSenderSocialNetworkId(long senderSocialNetworkId) {
		this.senderSocialNetworkId = senderSocialNetworkId;
	}

	public long getRecipientSocialNetworkId() {
		return recipientSocialNetworkId;
	}

	public void setRecipientSocialNetworkId(long recipientSocialNetworkId) {
		this.recipientSocialNetworkId = recipientSocialNetworkId;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * When the schema is generated from these mappings, the column is sized at 255 characters.
	 * Null is allowed.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	/**
	 * In JPA, length applies only to string columns, so length=2 does not bound this int and any
	 * int value is stored.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public long getCreatedTs() {
		return createdTs;
	}

	/**
	 * createdTs, modifiedTs and status are primitives, so nullable=false always holds. An unset
	 * value is saved as 0.
	 */
	public void setCreatedTs(long createdTs) {
		this.createdTs = createdTs;
	}

	public long getModifiedTs() {
		return modifiedTs;
	}

	public void setModifiedTs(long modifiedTs) {
		this.modifiedTs = modifiedTs;
	}

	/**
	 * This only assigns the field. Unlike the other entity setters, it adds nothing to a
	 * collection on the block.
	 */
	public void setCalvaraCommentBlock(CalvaraCommentBlock calvaraCommentBlock) {
		this.calvaraCommentBlock = calvaraCommentBlock;
	}

	public CalvaraCommentBlock getCalvaraCommentBlock() {
		return calvaraCommentBlock;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

}
