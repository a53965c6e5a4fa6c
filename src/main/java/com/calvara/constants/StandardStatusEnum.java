/*
 * Pairs enabled and disabled states with ids 1 and -1 and with lowercase names. getValue from
 * CalvaRaBaseEnum returns the id, and getNameForValue maps an id back to its name through
 * getStatusEnumWithId.
 */
package com.calvara.constants;

import com.calvara.exception.CalvaRaProviderException;

import java.io.Serializable;

/**
 * Enum for the default values for a standard status
 * 
 * 
 */
public enum StandardStatusEnum implements Serializable, CalvaRaBaseEnum {

	/**
	 * Disabled is -1, not 0, so an id of 0 matches neither constant and makes every lookup throw.
	 */
	ENABLED(1, "enabled"), DISABLED(-1, "disabled");

	private final int statusId;

	private final String statusName;

	private StandardStatusEnum(final int i_statusId, final String i_statusName) {
		this.statusId = i_statusId;
		this.statusName = i_statusName;
	}

	public int statusId() {
		return statusId;
	}

	public String statusName() {
		return statusName;
	}

	/**
	 * Scans both constants; an unmatched id throws CalvaRaProviderException rather than returning
	 * null.
	 */
	public static StandardStatusEnum getStatusEnumWithId(final int i_statusId)
			throws CalvaRaProviderException {
		for (StandardStatusEnum statusObj : StandardStatusEnum.values()) {
			if (statusObj.statusId() == i_statusId) {
				return statusObj;
			}
		}
		throw new CalvaRaProviderException("Not a valid status with id = "
				+ i_statusId);
	}

	@Override
	public Object getValue() {
		return statusId();
	}

	public String getName() {
		return statusName();
	}

	/**
	 * For example, -1 returns "disabled", while 0 passes on the exception from
	 * getStatusEnumWithId.
	 */
	public static String getNameForValue(final int i_statusId)
			throws CalvaRaProviderException {
		return getStatusEnumWithId(i_statusId).statusName();
	}

}
