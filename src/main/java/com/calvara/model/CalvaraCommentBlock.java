/*
 * JPA entity for a block of private comments between two social network actors about one post,
 * with the post sender's id, an optional title, timestamps and a status. Every column except title
 * is required. Loading a block also loads its comments, sorted by modifiedTs with the newest
 * first. Deleting a block deletes its comments, but saving a block does not save new comments,
 * because the cascade covers removal only.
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
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

@Entity
@Table(name = "calvara_comment_block")
public class CalvaraCommentBlock implements Serializable {

	private static final long serialVersionUID = -9136546387608018212L;

	@Id
	@Column(name = "block_id", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long blockId;

	/**
	 * Nothing in this class orders the two actor ids, so the same pair may be stored with actor1
	 * and actor2 either way round.
	 */
	@Column(name = "actor1_socialnetwork_id", nullable = false)
	private long actor1SocialNetworkId;

	@Column(name = "actor2_socialnetwork_id", nullable = false)
	private long actor2SocialNetworkId;

	/**
	 * The post is identified by a string of up to 50 characters, while the actors and the post
	 * sender use numeric ids.
	 */
	@Column(name = "post_id", length = 50, nullable = false)
	private String postId;

	@Column(name = "post_sender_sn_id", nullable = false)
	private long postSenderSNId;

	@Column(name = "title", length = 50)
	private String title;

	@Column(name = "created_ts", nullable = false)
	private long createdTs;

	@Column(name = "modified_ts", nullable = false)
	private long modifiedTs;

	@Column(name = "status", nullable = false, length = 2)
	private int status;

	/**
	 * The DESC ordering is applied when the collection is loaded, so a comment appended in memory
	 * stays at the end of the list until the block is read again.
	 */
	@OneToMany(mappedBy = "calvaraCommentBlock", fetch = FetchType.EAGER, cascade = CascadeType.REMOVE)
	@OrderBy("modifiedTs DESC")
	private List<CalvaraPrivateComment> comments = new ArrayList<CalvaraPrivateComment>();

	public long getBlockId() {
		return blockId;
	}

	public void setBlockId(long blockId) {
		this.blockId = blockId;
	}

	public long getActor1SocialNetworkId() {
		return actor1SocialNetworkId;
	}

	public void setActor1SocialNetworkId(long actor1SocialNetworkId) {
		this.actor1SocialNetworkId = actor1SocialNetworkId;
	}

	public long getActor2SocialNetworkId() {
		return actor2SocialNetworkId;
	}

	public void setActor2SocialNetworkId(long actor2SocialNetworkId) {
		this.actor2SocialNetworkId = actor2SocialNetworkId;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	/**
	 * Replaces the list object; passing null makes a later addComment throw NullPointerException.
	 */
	public void setComments(List<CalvaraPrivateComment> comments) {
		this.comments = comments;
	}

	public List<CalvaraPrivateComment> getComments() {
		return comments;
	}

	/**
	 * Changes only the in-memory list; the link is stored from each comment's calvaraCommentBlock
	 * field, because this side is mapped by it.
	 */
	public void addComment(CalvaraPrivateComment c) {
		comments.add(c);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public long getPostSenderSNId() {
		return postSenderSNId;
	}

	public void setPostSenderSNId(long postSenderSNId) {
		this.postSenderSNId = postSenderSNId;
	}
	
}
