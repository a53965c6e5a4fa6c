package com.calvara.model;

import java.io.Serializable;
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
public class CalvaraUser implements Serializable {

	private static final long serialVersionUID = 514970204283592561L;

	@Id
	@Column(name = "calvara_user_id", unique = true, nullable = false, length = 45)
	private String calvaraUserId;

	@Column(name = "first_name")
	private String firstName;

	@Column(name = "middle_name")
	private String middleName;

	@Column(name = "last_name")
	private String lastName;

	@Column(name = "friendly_name")
	private String friendlyName;

	@Column(name = "email")
	private String email;

	@Column(name = "photo")
	private String photo;

	@Column(name = "mobile_phone")
	private String mobilePhone;

	@Column(name = "gender")
	private String gender;

	@Column(name = "age")
	private Integer age;

	@Column(name = "street_address")
	private String streetAddress;

	@Column(name = "locality")
	private String locality;

	@Column(name = "region")
	private String region;

	@Column(name = "postal_code")
	private Integer postalCode;

	@Column(name = "country")
	private String country;

	@Column(name = "social_network_id")
	private Long socialNetworkId;

	@Column(name = "identifier", length = 1000)
	private String identifier;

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

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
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

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public Integer getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(Integer postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Long getSocialNetworkId() {
		return socialNetworkId;
	}

	public void setSocialNetworkId(Long socialNetworkId) {
		this.socialNetworkId = socialNetworkId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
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
