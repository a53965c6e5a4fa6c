package com.calvara.dao.hibernate;

import com.calvara.dao.UserDao;
import com.calvara.model.CalvaraDevice;
import com.calvara.model.CalvaraUser;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method needs a transaction started by the caller; propagation is MANDATORY.
 */
@Transactional(propagation = Propagation.MANDATORY)
public class UserDaoHibernate extends GenericDaoHibernate<CalvaraUser, String> implements UserDao
{

	public UserDaoHibernate()
	{
		super(CalvaraUser.class);
	}

	public CalvaraUser getCalvaRaUserByEmail(String email)
	{
		// Email is not unique and the query has no order, so with several matches any one of them
		// may be returned.
		return first(getSession().createCriteria(CalvaraUser.class).add(Restrictions.eq("email", email)).list());
	}

	public CalvaraUser getUser(String userId)
	{
		return super.get(userId);
	}

	public CalvaraUser getUserBySocialNetworkId(Long socialId)
	{
		// Same rule as for email: the first row of an unordered result wins.
		return first(getSession().createCriteria(CalvaraUser.class).add(Restrictions.eq("socialNetworkId", socialId)).list());
	}

	public CalvaraUser saveUser(CalvaraUser user)
	{
		return super.save(user);
	}

	public CalvaraUser updateUser(CalvaraUser calvaraUser)
	{
		return super.save(calvaraUser);
	}

	public void deleteUser(CalvaraUser user)
	{
		// Only the id is read, so the user passed in need not belong to this session.
		super.remove(user.getCalvaraUserId());
	}

	@SuppressWarnings("unchecked")
	public List<CalvaraDevice> getDevicesForUsers(List<String> calvaraIds)
	{
		// Returns devices of every listed owner, in no fixed order.
		return getSession().createCriteria(CalvaraDevice.class).createAlias("owner", "o").add(Restrictions.in("o.calvaraUserId", calvaraIds)).list();
	}

	/**
	 * Stores the device as the user's, a new one or one already known by its id. The user may come
	 * from another session: this session's copy becomes the owner.
	 */
	public void saveDevice(CalvaraDevice recipientDevice, CalvaraUser user)
	{
		// The owner is looked up in this session, so the merged device points at a managed user,
		// not the caller's copy.
		recipientDevice.setOwner((CalvaraUser) getSession().get(CalvaraUser.class, user.getCalvaraUserId()));
		// The merged copy is dropped; recipientDevice itself stays detached.
		getSession().merge(recipientDevice);
	}

	/**
	 * The first user of the list, or null when it is empty.
	 */
	private CalvaraUser first(List<?> users)
	{
		return users.isEmpty() ? null : (CalvaraUser) users.get(0);
	}

}
