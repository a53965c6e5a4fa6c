/*
 * Looks up and stores ContactPerson rows, either by their social network id or through the user
 * they belong to. Every query builds a Hibernate Criteria on the current session. The overridden
 * save, get and remove only delegate to the generic base, and each call must join a transaction
 * that is already open.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.ContactPersonDao;
import com.calvara.model.ContactPerson;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class ContactPersonDaoHibernate extends GenericDaoHibernate<ContactPerson, String> implements ContactPersonDao
{

	public ContactPersonDaoHibernate()
	{
		super(ContactPerson.class);
	}

	public ContactPerson getContactPersonBySocialNetworkId(Long socialNetworkId)
	{
		// With no order set, which of several contacts sharing one social network id comes back
		// first is not fixed.
		List<ContactPerson> contactPersons = getSession().createCriteria(ContactPerson.class).add(Restrictions.eq("socialNetworkId", socialNetworkId)).list();

		// An empty result maps to null, so callers must null-check rather than expect an
		// exception.
		if (null != contactPersons && contactPersons.size() > 0)
			return contactPersons.get(0);
		else
			return null;
	}

	@Override
	public ContactPerson save(ContactPerson object)
	{
		return super.save(object);
	}

	public List<ContactPerson> getContactByUserId(String userId)
	{
		// createAlias makes an inner join, so contacts with no linked user never match, and an
		// unknown user id gives an empty list.
		return getSession().createCriteria(ContactPerson.class).createAlias("calvaraUser", "tu").add(Restrictions.eq("tu.calvaraUserId", userId)).list();
	}

	@Override
	public ContactPerson get(String id)
	{
		return super.get(id);
	}

	@Override
	public void remove(String id)
	{
		super.remove(id);
	}
}
