/*
 * Queries and stores FriendsMapping rows, which link a user to a group. Lookups join to the group
 * through the alias tg and to the user through the alias tu. The single-result lookup returns null
 * when nothing matches. Each call needs a transaction that is already open.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.FriendsMappingDao;
import com.calvara.model.FriendsMapping;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class FriendsMappingDaoHibernate extends GenericDaoHibernate<FriendsMapping, String>implements FriendsMappingDao
{

	public FriendsMappingDaoHibernate()
	{
		super(FriendsMapping.class);
	}

	public List<FriendsMapping> getFriendsMappingByGroupId(String groupId)
	{
		// The inner join on calvaraGroup means that mappings without a group never appear; an
		// unknown group id yields an empty list.
		return getSession().createCriteria(FriendsMapping.class).createAlias("calvaraGroup", "tg").add(Restrictions.eq("tg.calvaraGroupId", groupId)).list();
	}

	@Override
	public FriendsMapping save(FriendsMapping object)
	{
		return super.save(object);
	}

	@Override
	public void remove(String mappingId)
	{
		super.remove(mappingId);
	}

	public FriendsMapping getFriendMappingByFriendAndGroupId(String groupId, String friendId)
	{

		// Both filters must hold. If duplicate mappings exist for one pair, the first row in
		// unspecified order is used.
		final List<FriendsMapping> mappings = getSession().createCriteria(FriendsMapping.class).createAlias("calvaraGroup", "tg").createAlias("calvaraUser", "tu")
				.add(Restrictions.eq("tg.calvaraGroupId", groupId)).add(Restrictions.eq("tu.calvaraUserId", friendId)).list();
		if (mappings != null && mappings.size() > 0)
		{
			return mappings.get(0);
		}
		return null;
	}

	public List<FriendsMapping> getInActiveMapping(String groupId)
	{

		// A mapping counts as inactive when isActive is null or 0. A mapping with isActive set to
		// 1 in group G is left out, while one with a null flag in G is returned.
		final List<FriendsMapping> mappings = getSession().createCriteria(FriendsMapping.class).createAlias("calvaraGroup", "tg").add(Restrictions.eq("tg.calvaraGroupId", groupId))
				.add(Restrictions.or(Restrictions.isNull("isActive"), Restrictions.eq("isActive", 0))).list();

		return mappings;
	}

}
