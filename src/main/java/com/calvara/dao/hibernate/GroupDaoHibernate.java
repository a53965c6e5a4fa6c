/*
 * Looks groups up and stores them through the generic Hibernate base, and adds a search for the
 * groups of one user. Every public method needs a Spring transaction that is already active.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.GroupDao;
import com.calvara.model.CalvaraGroup;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class GroupDaoHibernate extends GenericDaoHibernate<CalvaraGroup, String> implements GroupDao
{

	public GroupDaoHibernate()
	{
		super(CalvaraGroup.class);
	}

	@SuppressWarnings("unchecked")
	public List<CalvaraGroup> getGroupByUserId(String userId)
	{
		// Inner join on the group's calvaraUser association, keeping the groups whose joined user
		// has this id; an unknown id gives an empty list.
		return getSession().createCriteria(CalvaraGroup.class).createAlias("calvaraUser", "tu").add(Restrictions.eq("tu.calvaraUserId", userId)).list();
	}

	public CalvaraGroup getGroup(String groupId)
	{
		return super.get(groupId);
	}

	public CalvaraGroup saveGroup(CalvaraGroup group)
	{
		return super.save(group);
	}

	public void deleteGroup(String id)
	{
		super.remove(id);
	}

	public CalvaraGroup updateGroup(CalvaraGroup group)
	{
		return super.save(group);
	}

}
