/*
 * Carries a contact's id, names, photo link and a flag in a serializable bean that is not mapped
 * to any table.
 */
package com.calvara.model;

import java.io.Serializable;

/**
 * The few fields of a contact or friend that a contact list shows.
 */
public class ContactPersonMinimum implements Serializable {

	private static final long serialVersionUID = 357014201961986682L;

	/**
	 * Contact id as a string, with the first and last name kept apart rather than as one display
	 * name.
	 */
	private String contactPersonId;

	private String firstName;

	private String lastName;

	private String photoUrl;

	/**
	 * A Boolean that may be null; unboxing a null into boolean throws NullPointerException.
	 */
	private Boolean isCalvaraUser;

	public String getContactPersonId() {
		return contactPersonId;
	}

	public void setContactPersonId(String contactPersonId) {
		this.contactPersonId = contactPersonId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Boolean getIsCalvaraUser() {
		return isCalvaraUser;
	}

	public void setIsCalvaraUser(Boolean isCalvaraUser) {
		this.isCalvaraUser = isCalvaraUser;
	}
}
