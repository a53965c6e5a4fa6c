/*
 * Tracks the per-participant copy of each chat message, including its read status. Rows are saved
 * with fresh timestamps and queried per user, optionally narrowed by room, status and time. Read
 * status is changed with one bulk HQL update. Rows with a negative status are never returned by
 * the query or touched by the update.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.ParticipantMessageDao;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraParticipantMessage;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class ParticipantMessageDaoHibernate extends GenericDaoHibernate<CalvaraParticipantMessage, Long> implements ParticipantMessageDao {
	public ParticipantMessageDaoHibernate() {
		super(CalvaraParticipantMessage.class);
	}

	public CalvaraParticipantMessage saveParticipantMessage(CalvaraParticipantMessage u) throws CalvaRaProviderException {
		u.setCreatedTs(System.currentTimeMillis());
		u.setModifiedTs(System.currentTimeMillis());
		return super.save(u);
	}

	public List<CalvaraParticipantMessage> getParticipantMessages(long roomId, String userId, int readStatus, long afterTimeStamp) throws CalvaRaProviderException {
		// Only rows whose participant and room both have status 1 qualify, so messages in rooms
		// the user left are hidden.
		Criteria c = getSession().createCriteria(CalvaraParticipantMessage.class).createAlias("calvaraParticipant", "p").createAlias("p.calvaraUser", "u")
				.createAlias("p.calvaraRoom", "r").add(Restrictions.eq("u.calvaraUserId", userId)).add(Restrictions.eq("r.status", 1))
				.add(Restrictions.eq("p.status", 1));

		// A roomId of 0 or less means all rooms.
		if (roomId > 0)
			c.add(Restrictions.eq("r.roomId", roomId));
		// A non-negative readStatus must match exactly. A negative one, such as -1, returns every
		// status from 0 upward and still excludes negative ones.
		if (readStatus >= 0)
			c.add(Restrictions.eq("status", readStatus));
		else
			c.add(Restrictions.ge("status", 0));

		// The time filter is inclusive, so a row modified exactly at afterTimeStamp is returned; 0
		// or less disables it.
		if (afterTimeStamp > 0)
		{
			c.add(Restrictions.ge("modifiedTs", afterTimeStamp));
		}
		return c.addOrder(Order.asc("modifiedTs")).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}// ofgetParticipantMessages.

	public void changeReadUnreadStatus(long roomId, String userId, List<Long> messageIds, int newStatus) throws CalvaRaProviderException {

		// Filters on the message's userId and roomId properties directly, and only rows with
		// status 0 or above are changed.
		String query = "update CalvaraParticipantMessage m set m.status =:newstatus where  m.status >=0 and m.userId=:uId and m.roomId=:rId ";
		// This test must match the one that binds :ids below; otherwise the query would carry an
		// unbound or an unused parameter. A null or empty list updates every message of the user
		// in the room.
		if (messageIds != null && messageIds.size() > 0)
			query += " and m.messageId in (:ids) ";

		Query q = getSession().createQuery(query);
		q.setInteger("newstatus", newStatus);
		q.setLong("rId", roomId);
		q.setString("uId", userId);

		if (messageIds != null && messageIds.size() > 0)
			q.setParameterList("ids", messageIds);

		// A bulk HQL update goes straight to the database and does not refresh entities already
		// loaded in this session.
		q.executeUpdate();

	}// Of change status.

}// of class.
