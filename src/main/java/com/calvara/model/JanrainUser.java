/*
 * Holds a sign-in profile plus credentials in memory: it extends SocialProfile but has no @Entity,
 * so the inherited column annotations map nothing and it is never stored as such.
 */
package com.calvara.model;

/**
 * Profile and credentials of a person as Janrain Engage reports them.
 */
public class JanrainUser extends SocialProfile {

	private static final long serialVersionUID = 373673916179138100L;

	private String calvaraUserId;

	private String userPhoto;

	private Boolean isActive;

	/**
	 * The access token, OAuth token and OAuth secret match the three credential columns of Token,
	 * where the secret is named oauthTokenSecret.
	 */
	private String accessToken;

	private String oauthToken;

	private String oauthSecret;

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

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthSecret() {
		return oauthSecret;
	}

	public void setOauthSecret(String oauthSecret) {
		this.oauthSecret = oauthSecret;
	}
}
