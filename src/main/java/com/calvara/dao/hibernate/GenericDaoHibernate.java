package com.calvara.dao.hibernate;

import com.calvara.dao.GenericDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Hibernate base of the DAOs for entity type T keyed by PK. Runs in the session of the caller's
 * transaction.
 */
public class GenericDaoHibernate<T, PK extends Serializable> extends TAtBaseDAOImpl implements GenericDao<T, PK>
{

	private final Class<T> persistentClass;

	public GenericDaoHibernate(final Class<T> persistentClass)
	{
		this.persistentClass = persistentClass;
	}

	@SuppressWarnings("unchecked")
	public List<T> getAll()
	{
		// Criteria lists can hold the same entity once per joined row; the LinkedHashSet drops
		// repeats and keeps first-seen order.
		return new ArrayList<T>(new LinkedHashSet<T>(getSession().createCriteria(persistentClass).list()));
	}

	/**
	 * Returns null when no row has this id.
	 */
	@SuppressWarnings("unchecked")
	public T get(PK id)
	{
		// Cast is unchecked but holds, since the session returns an instance of persistentClass.
		return (T) getSession().get(persistentClass, id);
	}

	public boolean exists(PK id)
	{
		return get(id) != null;
	}

	/**
	 * Inserts a new object or updates a stored one, whether its id was assigned by the caller or is
	 * still to be generated, and returns the persistent copy.
	 */
	@SuppressWarnings("unchecked")
	public T save(T object)
	{
		// Merge attaches a copy, not the argument; callers must keep using the returned object.
		return (T) getSession().merge(object);
	}

	public void remove(PK id)
	{
		// An unknown id is ignored; nothing is deleted and nothing is thrown.
		T object = get(id);
		if (object != null)
		{
			getSession().delete(object);
		}
	}

}
