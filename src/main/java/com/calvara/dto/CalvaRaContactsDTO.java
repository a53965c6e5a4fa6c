package com.calvara.dto;

import com.calvara.model.ContactPersonMinimum;

import java.io.Serializable;
import java.util.List;

/**
 * friendsFound tells whether any contacts were found; minContacts holds the entries a user can
 * choose from.
 */
public class CalvaRaContactsDTO implements Serializable  {

	private static final long serialVersionUID = 3109210623662150172L;
	/**
	 * This field will be true if any of the friends of 
	 * the activated user have 20@ contacts
	 */
	private boolean friendsFound; 
	
	/**
	 * List of minimum contact data to be shown for the 
	 * calvaRa user to allow selection of those friend for 20@ contacts
	 */
	private List<ContactPersonMinimum> minContacts;
	
	public boolean isFriendsFound() {
		return friendsFound;
	}
	
	public void setFriendsFound(boolean friendsFound) {
		this.friendsFound = friendsFound;
	}
	
	public List<ContactPersonMinimum> getMinContacts() {
		return minContacts;
	}
	
	public void setMinContacts(List<ContactPersonMinimum> minContacts) {
		this.minContacts = minContacts;
	}

	
}
