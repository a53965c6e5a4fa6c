package com.calvara.dao;

import java.io.Serializable;

/**
 * Adds lookup by a second Serializable attribute U besides the primary key PK.
 */
public interface GenericUniqueFinderDao<T, PK extends Serializable, U extends Serializable>
		extends GenericDao<T, PK> {

	/**
	 * Fetches the object for given unique attribute.
	 * 
	 * @param unique
	 *            unique attribute of the object
	 * 
	 * @return the object
	 */
	T findByUnique(U unique);
}
