package com.calvara.dao;

import com.calvara.model.ContactPerson;

import java.util.List;

/**
 * Contacts are looked up by social network id or by contact id.
 */
public interface ContactPersonDao {

	/**
	 * Fetches the contact person for the given social network id.
	 * 
	 * @return object
	 */
	ContactPerson getContactPersonBySocialNetworkId(Long socialNetworkId);

	/**
	 * Saves the contact person in the database.
	 * 
	 * @param contactPerson
	 */
	ContactPerson save(ContactPerson contactPerson);

	/**
	 * Lists every contact person stored for the given user id.
	 */
	List<ContactPerson> getContactByUserId(String userId);

	ContactPerson get(String contactId);

	void remove(String id);
}
