/*
 * Provides Hibernate-backed reads and writes of CalvaraDevice rows keyed by a String device id.
 * Every method needs a transaction the caller already holds, because of MANDATORY propagation.
 * Owner-scoped queries join the owner association and match its calvaraUserId. Writes and deletes
 * go to GenericDaoHibernate.
 */
package com.calvara.dao.hibernate;

import com.calvara.constants.StandardStatusEnum;
import com.calvara.dao.CalvaraDeviceDao;
import com.calvara.model.CalvaraDevice;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Hibernate implementation of CalvaraDeviceDao.
 */
@Transactional(propagation = Propagation.MANDATORY)
public class CalvaraDeviceDaoHibernate extends GenericDaoHibernate<CalvaraDevice, String> implements CalvaraDeviceDao {
	public CalvaraDeviceDaoHibernate() {
		super(CalvaraDevice.class);
	}

	@Override
	public void deleteCalvaraDevice(String deviceId) {
		super.remove(deviceId);

	}

	@Override
	public CalvaraDevice getCalvaraDeviceById(String deviceId) {
		// Session.get returns null when no row has this id, and no status filter applies here.
		return (CalvaraDevice) getSession().get(CalvaraDevice.class, deviceId);
	}

	@Override
	public CalvaraDevice getCalvaraDeviceByIdAndUserId(String deviceId, String userId) {
		// Returns null when the device exists but belongs to another user; uniqueResult throws if
		// more than one row matches.
		return (CalvaraDevice) getSession().createCriteria(CalvaraDevice.class).createAlias("owner", "o")
				.add(Restrictions.eq("deviceId", deviceId)).add(Restrictions.eq("o.calvaraUserId", userId)).uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<CalvaraDevice> getCalvaraDeviceByUserId(String userId) {
		// Unlike the single-device lookups, this list keeps only devices whose status equals the
		// ENABLED status id.
		return getSession().createCriteria(CalvaraDevice.class).createAlias("owner", "o")
				.add(Restrictions.eq("o.calvaraUserId", userId)).add(Restrictions.eq("status", StandardStatusEnum.ENABLED.statusId()))
				.list();
	}

	@Override
	public CalvaraDevice modifyCalvaraDevice(CalvaraDevice calvaraDevice) {
		// Same call as saveCalvaraDevice, so the two behave identically.
		return super.save(calvaraDevice);
	}

	@Override
	public CalvaraDevice saveCalvaraDevice(CalvaraDevice calvaraDevice) {
		return super.save(calvaraDevice);

	}

}
