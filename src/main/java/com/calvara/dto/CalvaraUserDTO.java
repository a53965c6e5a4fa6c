/*
 * Flattens a user's profile, position and sharing flags into one serializable bean for replies.
 * Every field is a reference type, so any of them may be null when the source did not set it, and
 * the bean adds no checks or defaults.
 */
package com.calvara.dto;

import java.io.Serializable;

/**
 * Profile of a user as the services hand it to callers.
 */
public class CalvaraUserDTO implements Serializable {

	private static final long serialVersionUID = 413850484891530399L;

	private String calvaraUserId;

	/**
	 * Numeric id on the social network, held as a Long, unlike the string application key above.
	 */
	private Long socialNetworkId;

	private String firstName;

	private String lastName;

	private String email;

	private String gender;

	/**
	 * Age as an Integer, so null stays distinct from zero.
	 */
	private Integer age;

	/**
	 * Photo link as a plain string; no format check is made.
	 */
	private String photoUrl;

	private String phone;

	/**
	 * Latitude and longitude are separate Doubles, so one may be set without the other.
	 */
	private Double latitude;

	private Double longitude;

	/**
	 * Boxed flags: getters named getIsLocationShare and getIsActive make JavaBeans tools see the
	 * properties isLocationShare and isActive, and each may be null as well as true or false.
	 */
	private Boolean isLocationShare;

	private Boolean isActive;

	private String accessToken;

	private Boolean has20AtFriends;

	public String getCalvaraUserId() {
		return calvaraUserId;
	}

	public void setCalvaraUserId(String calvaraUserId) {
		this.calvaraUserId = calvaraUserId;
	}

	public Long getSocialNetworkId() {
		return socialNetworkId;
	}

	public void setSocialNetworkId(Long socialNetworkId) {
		this.socialNetworkId = socialNetworkId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Boolean getHas20AtFriends() {
		return has20AtFriends;
	}

	public void setHas20AtFriends(Boolean has20AtFriends) {
		this.has20AtFriends = has20AtFriends;
	}
}
