/*
 * JPA entity for an invitation that a user sends to a recipient, who is identified by a social
 * network id, an email and a name and is sent a given email template. It also stores an optional
 * client type, two timestamps and a status. The id is generated on persist. The sender and the
 * template load with each invitation and are both required.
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

@Entity
@Table(name = "calvara_invitation")
public class CalvaraInvitation implements Serializable {

	private static final long serialVersionUID = 8034423923252917885L;

	@Id
	@Column(name = "calvara_invitation_id", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long calvaraInvitationId;

	/**
	 * Eager: reading an invitation also fetches its sender and its email template.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sender_calvara_userid", nullable = false)
	private CalvaraUser sender;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "email_template_id", nullable = false)
	private EmailTemplate emailTemplate;

	/**
	 * The recipient's social network id is a string of up to 255 characters, while
	 * CalvaraCommentBlock keeps such ids as longs.
	 */
	@Column(name = "recipient_sn_id", length = 255, nullable = false)
	private String recipientSNId;

	@Column(name = "recipient_email", length = 255, nullable = false)
	private String recipientEmail;

	@Column(name = "recipient_name", length = 255, nullable = false)
	private String recipientName;

	/**
	 * Optional, up to 20 characters; it is the only recipient or client column here that may be
	 * null.
	 */
	@Column(name = "client_type", length = 20)
	private String clientType;

	/**
	 * Primitive longs default to 0, so an invitation saved without setting them stores 0.
	 */
	@Column(name = "created_timestamp")
	private long createdTs;

	@Column(name = "modified_timestamp")
	private long modifiedTs;

	/**
	 * Primitive int with no default set here, so a new invitation starts at status 0 unless
	 * changed.
	 */
	@Column(name = "status")
	private int status;

	public long getCalvaraInvitationId() {
		return calvaraInvitationId;
	}

	public void setCalvaraInvitationId(long calvaraInvitationId) {
		this.calvaraInvitationId = calvaraInvitationId;
	}

	public CalvaraUser getSender() {
		return sender;
	}

	public void setSender(CalvaraUser sender) {
		this.sender = sender;
	}

	public String getRecipientSNId() {
		return recipientSNId;
	}

	public void setRecipientSNId(String recipientSNId) {
		this.recipientSNId = recipientSNId;
	}

	public String getRecipientEmail() {
		return recipientEmail;
	}

	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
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

	public EmailTemplate getEmailTemplate() {
		return emailTemplate;
	}

	public void setEmailTemplate(EmailTemplate emailTemplate) {
		this.emailTemplate = emailTemplate;
	}

}
