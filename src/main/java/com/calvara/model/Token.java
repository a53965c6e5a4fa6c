/*
 * Ties a set of credentials to one user through a required many-to-one link; each credential
 * column holds up to 1000 characters. CalvaraUser keeps no list of tokens, so a user's tokens are
 * reached only by querying Token, and nothing here stops one user from having several.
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

/**
 * Social network credentials of a user: the Facebook access token and an OAuth pair.
 */
@Entity
@Table(name = "token")
public class Token implements Serializable {

	private static final long serialVersionUID = 390007116792587472L;

	/**
	 * The token id is assigned by the code, up to 45 characters.
	 */
	@Id
	@Column(name = "token_id", unique = true, nullable = false, length = 45)
	private String tokenId;

	@Column(name = "access_token", length = 1000)
	private String accessToken;

	@Column(name = "oauth_token", length = 1000)
	private String oauthToken;

	@Column(name = "oauth_token_secret", length = 1000)
	private String oauthTokenSecret;

	/**
	 * Eager and not nullable: loading a token loads its user, and the user must be set before
	 * saving.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "calvara_user_id", nullable = false)
	private CalvaraUser calvaraUser;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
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

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}
	public CalvaraUser getCalvaraUser() {
		return calvaraUser;
	}

	public void setCalvaraUser(CalvaraUser calvaraUser) {
		this.calvaraUser = calvaraUser;
	}
}
