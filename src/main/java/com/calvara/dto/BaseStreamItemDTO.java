/*
 * Holds the fields shared by stream items shown to a user: text, title, post id, sender details,
 * timestamps, source and read state. Items sort newest first through compareTo on createdTime. The
 * public and private flags are kept opposite by setPublicStreamItem.
 */
package com.calvara.dto;

import java.util.Date;

public class BaseStreamItemDTO implements Comparable<BaseStreamItemDTO> {
	protected String id;
	
	protected String comment;	
	protected String streamType;
	protected String title;
	protected String postId;
	protected Date createdTime;
	protected Date updatedTime;	
	
	protected String senderPhotoUrl;
	/**
	 * Set on its own; nothing in this class derives it from createdTime.
	 */
	protected String createdTimeFormatted;
	
	// Corresponds to the sender of the message
	protected String senderCalvaRaUserId;
	// Corresponds to the senders social network Id
	protected String senderSocNetId;
	
	protected String senderName;
	protected String senderNickName;
	
	/**
	 * The defaults mark a private item and already satisfy the opposite-flag rule that
	 * setPublicStreamItem keeps.
	 */
	protected boolean publicStreamItem = false;
	
	protected boolean privateStreamItem = true;
	
	protected String source;
	
	protected boolean read;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedTimeFormatted() {
		return createdTimeFormatted;
	}

	public void setCreatedTimeFormatted(String createdTimeFormatted) {
		this.createdTimeFormatted = createdTimeFormatted;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getSenderCalvaRaUserId() {
		return senderCalvaRaUserId;
	}

	public void setSenderCalvaRaUserId(String senderCalvaRaUserId) {
		this.senderCalvaRaUserId = senderCalvaRaUserId;
	}

	public String getSenderSocNetId() {
		return senderSocNetId;
	}

	public void setSenderSocNetId(String senderSocNetId) {
		this.senderSocNetId = senderSocNetId;
	}

	public boolean isPublicStreamItem() {
		return publicStreamItem;
	}

	/**
	 * This class has no setter for the private flag; it changes only through setPublicStreamItem.
	 */
	public boolean isPrivateStreamItem() {
		return privateStreamItem;
	}

	/**
	 * Sets the public flag; the private flag is always set to the opposite value.
	 * @param publicStreamItem
	 */
	public void setPublicStreamItem(boolean publicStreamItem) {
		this.publicStreamItem = publicStreamItem;
		if (publicStreamItem) {
			privateStreamItem = false;
		} else {
			privateStreamItem = true;
		}

	}
	
	

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}



	/**
	 * Reverses the natural Date order so newer items come first: if this item was created after
	 * obj, the result is -1 and it sorts ahead; equal times give 0. Both createdTime values must
	 * be non-null, since each is dereferenced.
	 */
	public int compareTo(BaseStreamItemDTO obj){
		BaseStreamItemDTO tmp = (BaseStreamItemDTO) obj;
		if(createdTime.compareTo(tmp.createdTime) > 0)
			return -1 ;
		if(createdTime.compareTo(tmp.createdTime) < 0)
			return 1 ;
		return 0;
	}

	public String getSenderPhotoUrl() {
		return senderPhotoUrl;
	}

	public void setSenderPhotoUrl(String senderPhotoUrl) {
		this.senderPhotoUrl = senderPhotoUrl;
	}

	public String getSenderNickName() {
		return senderNickName;
	}

	public void setSenderNickName(String senderNickName) {
		this.senderNickName = senderNickName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStreamType() {
		return streamType;
	}

	public void setStreamType(String streamType) {
		this.streamType = streamType;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	
}
