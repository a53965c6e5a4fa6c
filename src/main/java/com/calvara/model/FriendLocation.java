/*
 * Pairs a user id with a latitude and longitude in a plain serializable bean that is not mapped to
 * any table.
 */
package com.calvara.model;

import java.io.Serializable;

/**
 * Where a friend is, as shared by that friend.
 */
public class FriendLocation implements Serializable {

	private static final long serialVersionUID = 156354451150868045L;

	private String calvaraUserId;

	/**
	 * Doubles that may each be null; nothing checks their range.
	 */
	private Double latitude;

	private Double longitude;

	public String getCalvaraUserId() {
		return calvaraUserId;
	}

	public void setCalvaraUserId(String calvaraUserId) {
		this.calvaraUserId = calvaraUserId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
