/*
 * Saves CalvaraParticipant rows with fresh timestamps and lists the participants of one room. The
 * listing can optionally be narrowed to a set of user ids. It only ever returns participants of
 * rooms whose status is 1.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.ParticipantDao;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraParticipant;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class ParticipantDaoHibernate extends GenericDaoHibernate<CalvaraParticipant, Long>implements ParticipantDao
{

	public ParticipantDaoHibernate()
	{
		super(CalvaraParticipant.class);
	}

	public CalvaraParticipant saveParticipant(CalvaraParticipant p) throws CalvaRaProviderException
	{
		// Both timestamps are overwritten on every save, not only the first one.
		p.setCreatedTs(System.currentTimeMillis());
		p.setModifiedTs(System.currentTimeMillis());
		return super.save(p);
	}

	public List<CalvaraParticipant> getParticipants(long roomId, Collection<String> userIds) throws CalvaRaProviderException
	{
		// A room whose status is not 1 yields no participants, even if participant rows still
		// exist for it.
		Criteria c = getSession().createCriteria(CalvaraParticipant.class).createAlias("calvaraRoom", "r").add(Restrictions.eq("r.status", 1))
				.add(Restrictions.eq("r.roomId", roomId));
		// A null or empty collection skips the user join, so the query returns every participant
		// of the room. For example, passing ids {a, b} returns only those two users' rows.
		if (userIds != null && userIds.size() > 0)
			c.createAlias("calvaraUser", "u")
			.add(Restrictions.in("u.calvaraUserId", userIds));
		// Oldest-modified participants come first, and DISTINCT_ROOT_ENTITY drops repeated root
		// rows.
		return c.addOrder(Order.asc("modifiedTs")).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}//ofgetParticipants 

}
