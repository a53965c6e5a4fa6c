/*
 * Declares the profile columns that each entity extending it gets in its own table, calvara_user
 * and contact_person among them; as a mapped superclass it has no table and cannot be queried by
 * itself. Every field is a nullable reference type without validation, and apart from identifier
 * each column keeps the default JPA length of 255 characters.
 */
package com.calvara.model;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Profile of a person on the social network, as Janrain and Facebook report it; the columns are
 * those of the entities that extend it.
 */
@MappedSuperclass
public class SocialProfile implements Serializable {

	private static final long serialVersionUID = 383042415523189241L;

	/**
	 * First, middle, last and friendly names are separate columns; none is computed from another.
	 */
	@Column(name = "first_name")
	private String firstName;

	@Column(name = "middle_name")
	private String middleName;

	@Column(name = "last_name")
	private String lastName;

	@Column(name = "friendly_name")
	private String friendlyName;

	/**
	 * Email is a plain column without uniqueness; a lookup by email takes the first matching row
	 * when several share one.
	 */
	@Column(name = "email")
	private String email;

	/**
	 * A profile photo column distinct from CalvaraUser's user_photo column, so a user row has
	 * both.
	 */
	@Column(name = "photo")
	private String photo;

	@Column(name = "mobile_phone")
	private String mobilePhone;

	@Column(name = "gender")
	private String gender;

	/**
	 * Integer age, so null stays apart from 0.
	 */
	@Column(name = "age")
	private Integer age;

	/**
	 * The address is split into street, locality, region, postal code and country columns.
	 */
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

	/**
	 * Numeric id on the social network; a lookup by it also takes the first match, with no
	 * uniqueness enforced here.
	 */
	@Column(name = "social_network_id")
	private Long socialNetworkId;

	/**
	 * The only column here widened to 1000 characters.
	 */
	@Column(name = "identifier", length = 1000)
	private String identifier;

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
}
