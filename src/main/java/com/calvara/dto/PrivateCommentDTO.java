/*
 * Extends the stream item with a social network id, the recipient as a CalvaraUserDTO and a flag
 * telling whether the comment was sent.
 */
package com.calvara.dto;

public class PrivateCommentDTO extends BaseStreamItemDTO {
	
	private static final long serialVersionUID = -2369347695067597781L;
	/**
	 * Boxed Long, so it stays null until set.
	 */
	private Long socialNetworkId;
	private CalvaraUserDTO recipient;
	private boolean isSent;
	
	public boolean isSent() {
		return isSent;
	}

	public void setSent(boolean isSent) {
		this.isSent = isSent;
	}
	
	public Long getSocialNetworkId() {
		return socialNetworkId;
	}

	public CalvaraUserDTO getRecipient() {
		return recipient;
	}
	public void setRecipient(CalvaraUserDTO recipient) {
		this.recipient = recipient;
	}

	public void setSocialNetworkId(Long socialNetworkId) {
		this.socialNetworkId = socialNetworkId;
	}
	
}
