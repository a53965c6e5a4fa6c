/*
 * Maps chat message delivery states to integer ids and lowercase names. getStatusEnumWithId scans
 * the constants for a matching id, and getNameForValue builds on it, so an unknown id such as 0
 * throws CalvaRaProviderException instead of returning null.
 */
package com.calvara.constants;

import com.calvara.exception.CalvaRaProviderException;

import java.io.Serializable;

/**
 * Enum for the default values for the chat message delivery status
 * 
 * 
 */
public enum ChatMessageDeliveryStatusEnum implements Serializable,
		CalvaRaBaseEnum {

	PENDING(1, "pending"), 
	DELIVERED(2, "delivered"), 
	/**
	 * FAILED uses -1, so the ids are not contiguous and lookups must go by id rather than by
	 * ordinal.
	 */
	FAILED(-1, "failed");
	

	private final int statusId;

	private final String statusName;

	private ChatMessageDeliveryStatusEnum(final int i_statusId,
			final String i_statusName) {
		this.statusId = i_statusId;
		this.statusName = i_statusName;
	}

	public int statusId() {
		return statusId;
	}

	public String statusName() {
		return statusName;
	}

	public static ChatMessageDeliveryStatusEnum getStatusEnumWithId(
			final int i_statusId) throws CalvaRaProviderException {
		for (ChatMessageDeliveryStatusEnum statusObj : ChatMessageDeliveryStatusEnum
				.values()) {
			if (statusObj.statusId() == i_statusId) {
				return statusObj;
			}
		}
		throw new CalvaRaProviderException("Not a valid status with id = "
				+ i_statusId);
	}

	/**
	 * Returns the int id boxed as an Integer, so DELIVERED yields 2.
	 */
	@Override
	public Object getValue() {
		return statusId();
	}

	public String getName() {
		return statusName();
	}

	public static String getNameForValue(final int i_statusId)
			throws CalvaRaProviderException {
		return getStatusEnumWithId(i_statusId).statusName();
	}

}
