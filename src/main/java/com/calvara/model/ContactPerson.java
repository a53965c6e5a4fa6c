/*
 * Maps a contact row: a social profile owned by one user and keyed by a string the code assigns,
 * up to 45 characters.
 */
package com.calvara.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Social network contact of a user who is not (yet) one of the user's friends.
 */
@Entity
@Table(name = "contact_person")
public class ContactPerson extends SocialProfile {

	private static final long serialVersionUID = 188456321287611067L;

	@Id
	@Column(name = "contact_id", unique = true, nullable = false, length = 45)
	private String contactId;

	/**
	 * Eager and not nullable: loading a contact also loads its user, and the user must be set
	 * before saving.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "calvara_user_id", nullable = false)
	private CalvaraUser calvaraUser;

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public CalvaraUser getCalvaraUser() {
		return calvaraUser;
	}

	public void setCalvaraUser(CalvaraUser calvaraUser) {
		this.calvaraUser = calvaraUser;
	}
}
