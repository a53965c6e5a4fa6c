/*
 * Stores, loads and deletes CalvaraConfig rows keyed by a long id. Saves and deletes go to the
 * generic Hibernate base class, while the lookup reads straight from the current session. The
 * class-level MANDATORY propagation makes Spring refuse any proxied call made without an active
 * transaction.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.CalvaraConfigDao;
import com.calvara.model.CalvaraConfig;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class CalvaraConfigDaoHibernate extends GenericDaoHibernate<CalvaraConfig, Long>implements CalvaraConfigDao
{
	public CalvaraConfigDaoHibernate()
	{
		super(CalvaraConfig.class);
	}

	public void deleteCalvaraConfig(final long configId)
	{
		super.remove(configId);
	}

	public CalvaraConfig getCalvaraConfigById(long configId)
	{
		// Uses the session directly rather than the generic get; Hibernate's Session.get returns
		// null when no row has this id.
		return (CalvaraConfig) getSession().get(CalvaraConfig.class, configId);
	}

	/**
	 * Same call as saveCalvaraConfig; both go through the generic save.
	 */
	public CalvaraConfig modifyCalvaraConfig(CalvaraConfig calvaraConfig)
	{
		return super.save(calvaraConfig);
	}

	public CalvaraConfig saveCalvaraConfig(CalvaraConfig calvaraConfig)
	{
		return super.save(calvaraConfig);
	}

}
