/*
 * JPA entity for an email template: a name, subject, sender address and template body, all
 * required. The id is generated on persist. CalvaraInvitation refers to one template per
 * invitation and loads it eagerly.
 */
package com.calvara.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "email_template")
public class EmailTemplate implements Serializable {

	private static final long serialVersionUID = -566892678412631322L;

	@Id
	@Column(name = "email_template_id", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long emailTemplateId;

	@Column(name = "email_template_name", length = 255, nullable = false)
	private String emailTemplateName;

	@Column(name = "email_subject", length = 255, nullable = false)
	private String emailSubject;

	@Column(name = "email_from", length = 255, nullable = false)
	private String emailFrom;

	/**
	 * The template body has the same 255-character cap as the other columns, so longer content
	 * cannot be stored here.
	 */
	@Column(name = "email_template_data", length = 255, nullable = false)
	private String emailTemplateData;

	public long getEmailTemplateId() {
		return emailTemplateId;
	}

	public void setEmailTemplateId(long emailTemplateId) {
		this.emailTemplateId = emailTemplateId;
	}

	public String getEmailTemplateName() {
		return emailTemplateName;
	}

	public void setEmailTemplateName(String emailTemplateName) {
		this.emailTemplateName = emailTemplateName;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailFrom() {
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public String getEmailTemplateData() {
		return emailTemplateData;
	}

	public void setEmailTemplateData(String emailTemplateData) {
		this.emailTemplateData = emailTemplateData;
	}

}
