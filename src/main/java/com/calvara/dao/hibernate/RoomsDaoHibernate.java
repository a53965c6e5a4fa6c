/*
 * Keeps Rooms rows keyed by a string id and finds them by the calvaraUserId and threadId
 * properties, with no joins. Save and delete go through the generic base class inside a
 * transaction that is already open.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.RoomsDao;
import com.calvara.model.Rooms;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is  data DAO class to save rooms.
 * 
 */

@Transactional(propagation = Propagation.MANDATORY)
public class RoomsDaoHibernate extends GenericDaoHibernate<Rooms, String> implements RoomsDao {
	public RoomsDaoHibernate() {
		super(Rooms.class);
	}

	public List<Rooms> getRooms(String userId) {
		// Returns every room of the user, in no set order; an unknown user gives an empty list.
		return getSession().createCriteria(Rooms.class).add(Restrictions.eq("calvaraUserId", userId)).list();
	}

	public Rooms saveRoom(Rooms room) {
		return super.save(room);
	}

	/**
	 * Both the user and the thread must match. The first row is returned, or null when there is
	 * none.
	 */
	public Rooms getRooms(String userId, String threadId) {

		final List<Rooms> rooms = getSession().createCriteria(Rooms.class).add(Restrictions.eq("calvaraUserId", userId)).add(Restrictions.eq("threadId", threadId)).list();
		if (rooms != null && rooms.size() > 0) {
			return rooms.get(0);
		}
		return null;
	}

	public void deleteRoom(final String roomId) {
		super.remove(roomId);
	}

}
