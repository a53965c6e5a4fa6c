/*
 * Stores and queries CalvaraInvitation rows keyed by a long id, inside a transaction the caller
 * must already hold. Sender and recipient filters join the sender and recipient associations by
 * alias and compare their calvaraUserId. Save stamps both timestamps from one clock reading, while
 * update refreshes only modifiedTs, so the two are not interchangeable.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.CalvaraInvitationDao;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraInvitation;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Hibernate implementation of CalvaraInvitationDao.
 */
@Transactional(propagation = Propagation.MANDATORY)
public class CalvaraInvitationDaoHibernate extends GenericDaoHibernate<CalvaraInvitation, Long> implements CalvaraInvitationDao {

	public CalvaraInvitationDaoHibernate() {
		super(CalvaraInvitation.class);
	}

	@Override
	public CalvaraInvitation getCalvaraInvitationById(long invitationId) throws CalvaRaProviderException {
		return super.get(invitationId);
	}

	@Override
	public List<CalvaraInvitation> getCalvaraInvitationBySenderAndRecipientId(String senderCalvaraUserId,
			String recipientCalvaraUserId) throws CalvaRaProviderException {
		// Both aliases are inner joins, so an invitation lacking either party never matches; the
		// list may hold several invitations for the same pair.
		return getSession().createCriteria(CalvaraInvitation.class).createAlias("sender", "s").createAlias("recipient", "r")
				.add(Restrictions.eq("s.calvaraUserId", senderCalvaraUserId)).add(Restrictions.eq("r.calvaraUserId", recipientCalvaraUserId))
				.list();
	}

	@Override
	public List<CalvaraInvitation> getCalvaraInvitationBySenderId(String senderCalvaraUserId) throws CalvaRaProviderException {
		return getSession().createCriteria(CalvaraInvitation.class).createAlias("sender", "s").add(Restrictions.eq("s.calvaraUserId", senderCalvaraUserId))
				.list();
	}

	@Override
	public CalvaraInvitation saveCalvaraInvitation(CalvaraInvitation calvaraInvitation) throws CalvaRaProviderException {
		// One clock reading feeds both fields, so a new invitation starts with createdTs equal to
		// modifiedTs.
		long curTS = System.currentTimeMillis();
		calvaraInvitation.setCreatedTs(curTS);
		calvaraInvitation.setModifiedTs(curTS);

		return super.save(calvaraInvitation);
	}

	@Override
	public List<CalvaraInvitation> getAllPendingCalvaraInvitations() throws CalvaRaProviderException {
		// Selects every invitation whose status column equals 0, for all users.
		return getSession().createCriteria(CalvaraInvitation.class).add(Restrictions.eq("status", 0)).list();
	}

	@Override
	public CalvaraInvitation updateCalvaraInvitation(CalvaraInvitation calvaraInvitation) throws CalvaRaProviderException {
		// Only modifiedTs is refreshed, so createdTs is persisted exactly as it stands on the
		// passed object.
		long curTS = System.currentTimeMillis();
		calvaraInvitation.setModifiedTs(curTS);

		return super.save(calvaraInvitation);
	}

	@Override
	public void deleteCalvaraInvitation(long calvaraInvitationId) throws CalvaRaProviderException {
		super.remove(calvaraInvitationId);
	}

}
