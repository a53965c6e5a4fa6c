package com.calvara.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Generic storage contract for type T keyed by a Serializable primary key PK.
 */
public interface GenericDao<T, PK extends Serializable> {

	/**
	 * Fetches the list of Object.
	 * 
	 * @return List of object
	 */
	List<T> getAll();

	/**
	 * Fetches the object with given Id.
	 * 
	 * @param id
	 *            of the required object
	 * @return object
	 */
	T get(PK id);

	/**
	 * Tells whether an object with this id is stored without returning it.
	 */
	public boolean exists(PK id);

	/**
	 * Saves the object in the database.
	 * 
	 * @param object
	 */
	T save(T object);

	/**
	 * Deletes the object from the database.
	 * 
	 * @param id
	 *            of the required object
	 */
	void remove(PK id);

}
