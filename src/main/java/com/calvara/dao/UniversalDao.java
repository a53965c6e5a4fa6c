package com.calvara.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Untyped storage that takes the entity class on each call instead of a type parameter.
 */
public interface UniversalDao {

    /**
     * Generic method used to get all objects of a particular type. This
     * is the same as lookup up all rows in a table.
     * @param clazz the type of objects (a.k.a. while table name).
     * @return List of populated objects
     */
    List getAll(Class clazz);
    

    /**
     * Generic method used to get an object of a particular type.
     * @param clazz - the type of objects
     * (a.k.a. while table name) to retrieve
     * @param id - the identifier (primary key) of the object to get
     * @return a populated object
     */
    Object get(Class clazz, Serializable id);

    /**
     * Generic method to save an object.
     * @param o - the object to save
     * @return a populated object
     */
    Object save(Object o);

    /**
     * Generic method to delete an object based on class and id
     * @param clazz - the type of objects (a.k.a. while table name) to remove
     * @param id - the identifier of the object to remove
     */
    void remove(Class clazz, Serializable id);

}
