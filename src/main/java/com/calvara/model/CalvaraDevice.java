/*
 * JPA entity for a device, keyed by a caller-supplied string id, with an optional name, a status
 * and the user who owns it. The owner is required and loads with the device.
 */
package com.calvara.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "calvara_device")
public class CalvaraDevice implements Serializable {

	private static final long serialVersionUID = -3767621871778731276L;

	@Id
	@Column(name = "calvara_device_id", unique = true, nullable = false, length = 255)
	private String deviceId;

	@Column(name = "calvara_device_name", nullable = true, length = 255)
	private String deviceName;

	@Column(name = "status", nullable = false, length = 2)
	private int status;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "calvara_userid", nullable = false)
	private CalvaraUser owner;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public CalvaraUser getOwner() {
		return owner;
	}

	/**
	 * Also calls owner.addDevice(this) so the user's side sees the device. A null owner throws
	 * NullPointerException, and changing the owner does not remove the device from the previous
	 * owner.
	 */
	public void setOwner(CalvaraUser owner) {
		this.owner = owner;
		owner.addDevice(this);
	}

}
