package com.calvara.service;

import java.io.Serializable;
import java.util.List;

/**
 * Basic persistence operations for entities of type T identified by a primary key of type PK.
 */
public interface GenericManager<T, PK extends Serializable> {
	
    /**
     * Generic method used to get all objects of a particular type.
     *
     * @return List of populated objects
     */
    List<T> getAll();

    /**
     * Generic method to get an object based on its identifier.
     *
     * @param id the identifier (primary key) of the object to get
     * @return a populated object
     */
    T get(PK id);
    
    /**
     * Generic method to check whether an object with the given identifier exists.
     *
     * @param id the identifier (primary key) of the object to check
     * @return true if the object exists
     */
    boolean exists(PK id);

    /**
     * Generic method to save an object - handles both update and insert.
     *
     * @param object the object to save
     * @return the persisted object
     */
    T save(T object);

    /**
     * Generic method to delete an object based on its id
     *
     * @param id the identifier (primary key) of the object to remove
     */
    void remove(PK id);
}
