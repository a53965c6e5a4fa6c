/*
 * Records who liked a post, as plain strings for the id, names and picture, in a serializable bean
 * with no behaviour.
 */
package com.calvara.dto.streams;

import java.io.Serializable;

/**
 * A like on a public post.
 */
public class LikeDTO implements Serializable {

	private static final long serialVersionUID = 665485648084195051L;

	/**
	 * Profile id on the social network, kept as a string rather than a number.
	 */
	private String fbProfileId;

	private String name;

	/**
	 * The nick name is separate from the name; neither is derived from the other.
	 */
	private String nickName;

	private String profilePicture;

	public String getFbProfileId() {
		return fbProfileId;
	}

	public void setFbProfileId(String fbProfileId) {
		this.fbProfileId = fbProfileId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}
}
