package com.calvara.dao.hibernate;

import com.calvara.dao.ConversationDao;
import com.calvara.dto.chat.ChatRoomSearchCriteriaDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraParticipant;
import com.calvara.model.CalvaraRoom;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is  data class encapsulating for rooms.
 *
 */
@Transactional(propagation = Propagation.MANDATORY)
public class ConversationDaoHibernate extends GenericDaoHibernate<CalvaraRoom, Long> implements ConversationDao
{
	public ConversationDaoHibernate()
	{
		super(CalvaraRoom.class);
	}

	/***
	 * Only returns rooms in which the user is an active participant.
	 *
	 */
	public List<CalvaraRoom> getConversationsForUser(ChatRoomSearchCriteriaDTO criteria) throws CalvaRaProviderException
	{
		// Only rooms where this user has a participant row with status 1; rooms the user left are
		// excluded. A subquery, not a join, so that each room's participants load in full.
		DetachedCriteria activeRooms = DetachedCriteria.forClass(CalvaraParticipant.class).createAlias("calvaraUser", "u").createAlias("calvaraRoom", "r")
				.add(Restrictions.eq("status", 1)).add(Restrictions.eq("u.calvaraUserId", criteria.getCalvaRaUserId())).setProjection(Projections.property("r.roomId"));
		Criteria c = getSession().createCriteria(CalvaraRoom.class).add(Subqueries.propertyIn("roomId", activeRooms));
		// When set, rooms whose own status is not 1 are also dropped.
		if (criteria.isIgnoreInactiveRooms())
			c.add(Restrictions.eq("status", 1));
		// DISTINCT_ROOT_ENTITY collapses any duplicates; newest modified rooms come first.
		return c.addOrder(Order.desc("modifiedTs")).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();

	}

	public CalvaraRoom getRoom(Long roomId) throws CalvaRaProviderException
	{

		return super.get(roomId);
	}

	public CalvaraRoom saveRoom(CalvaraRoom room) throws CalvaRaProviderException
	{
		// The created time is set on the first save only; the modified time on every save.
		if (room.getCreatedTs() <= 0)
			room.setCreatedTs(System.currentTimeMillis());
		room.setModifiedTs(System.currentTimeMillis());
		return super.save(room);
	}

}
