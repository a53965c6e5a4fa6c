/*
 * Maps a user row and the rows that point back to it: friend mappings, owned rooms, room
 * participations and devices. The profile columns come from SocialProfile, the location and
 * activity columns are added here, and the four lists are the inverse sides of associations that
 * the other entities own.
 */
package com.calvara.model;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Person of the application, keyed by an id that the code assigns; the profile comes from the
 * social network.
 */
@Entity
@Table(name = "calvara_user")
public class CalvaraUser extends SocialProfile {

	private static final long serialVersionUID = 389561898362084403L;

	/**
	 * The id is not generated, so it must be set, up to 45 characters, before the user is saved.
	 */
	@Id
	@Column(name = "calvara_user_id", unique = true, nullable = false, length = 45)
	private String calvaraUserId;

	@Column(name = "user_photo")
	private String userPhoto;

	@Column(name = "is_active")
	private Boolean isActive;

	@Column(name = "latitude")
	private Double latitude;

	@Column(name = "longitude")
	private Double longitude;

	@Column(name = "is_location_share")
	private Boolean isLocationShare;

	/**
	 * All four lists are lazy: Hibernate loads them on first access, which needs an open session.
	 * With mappedBy the other entity's field holds the link, so adding to a list here alone does
	 * not store it; a device's owner, for example, is set with setOwner before the merge.
	 */
	@OneToMany(mappedBy = "calvaraUser", fetch = FetchType.LAZY)
	private List<FriendsMapping> mappings = new ArrayList<FriendsMapping>();

	@OneToMany(mappedBy = "owner", fetch = FetchType.LAZY)
	private List<CalvaraRoom> rooms = new ArrayList<CalvaraRoom>();

	@OneToMany(mappedBy = "calvaraUser", fetch = FetchType.LAZY)
	private List<CalvaraParticipant> participants = new ArrayList<CalvaraParticipant>();

	@OneToMany(mappedBy = "owner", fetch = FetchType.LAZY)
	private List<CalvaraDevice> devices = new ArrayList<CalvaraDevice>();

	public String getCalvaraUserId() {
		return calvaraUserId;
	}

	public void setCalvaraUserId(String calvaraUserId) {
		this.calvaraUserId = calvaraUserId;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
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

	public Boolean getIsLocationShare() {
		return isLocationShare;
	}

	public void setIsLocationShare(Boolean isLocationShare) {
		this.isLocationShare = isLocationShare;
	}
	public List<FriendsMapping> getMappings() {
		return mappings;
	}

	/**
	 * Setters replace the whole list; the lists start empty, so a new user never has a null list
	 * unless null is passed here.
	 */
	public void setMappings(List<FriendsMapping> mappings) {
		this.mappings = mappings;
	}

	public List<CalvaraRoom> getRooms() {
		return rooms;
	}

	public void setRooms(List<CalvaraRoom> rooms) {
		this.rooms = rooms;
	}

	public List<CalvaraParticipant> getParticipants() {
		return participants;
	}

	public void setParticipants(List<CalvaraParticipant> participants) {
		this.participants = participants;
	}

	public List<CalvaraDevice> getDevices() {
		return devices;
	}

	public void setDevices(List<CalvaraDevice> devices) {
		this.devices = devices;
	}

	/**
	 * Adds to the loaded list only; the room's own owner field is not touched, so the link is
	 * stored only if that is set as well.
	 */
	public void addRoom(CalvaraRoom room) {
		rooms.add(room);
	}

	public void addParticipant(CalvaraParticipant participant) {
		participants.add(participant);
	}

	public void addDevice(CalvaraDevice device) {
		devices.add(device);
	}
}
