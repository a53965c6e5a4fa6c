/*
 * Holds a recipient's mail id and display name as plain serializable fields with getters and
 * setters.
 */
package com.calvara.dto;

import java.io.Serializable;

public class RecipientDTO implements Serializable{
	private String recipientMailId;
	private String recipientName;
	
	public String getRecipientMailId() {
		return recipientMailId;
	}
	public void setRecipientMailId(String recipientMailId) {
		this.recipientMailId = recipientMailId;
	}
	public String getRecipientName() {
		return recipientName;
	}
	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	
	
}
