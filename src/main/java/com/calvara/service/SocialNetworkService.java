/*
 * Declares the calls the application makes to social networks: Janrain user lookup, contact
 * lookup, posting invitations, wall posts and comments to Facebook, reading Facebook and Twitter
 * streams, likes and status updates. Facebook stream entries come back as restfb Post objects and
 * Twitter entries as twitter4j Status objects.
 */
package com.calvara.service;

import com.restfb.types.Post;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.ContactPerson;
import com.calvara.model.JanrainUser;
import com.calvara.model.CalvaraUser;

import java.util.List;

import twitter4j.Status;

public interface SocialNetworkService {

	/**
	 * @param token
	 *            JanRain token used to connect to the provider via janrain api
	 * @return {@link JanrainUser}
	 */
	public abstract JanrainUser getUser(String token)
			throws CalvaRaProviderException;

	public abstract List<ContactPerson> getUserByIdentifier(
			String userIdentifier, CalvaraUser twentyuser)
			throws CalvaRaProviderException;

	public abstract void postInvitationToFacebook(String userId, String message,
			String invitationCode, String providerName)
			throws CalvaRaProviderException;
	
	public abstract void postWallPostToFacebook(String userId, String message,
			String postId) throws CalvaRaProviderException;
	
	public abstract void postInvitationToFacebookForAddFriend(String userId,
			String message) throws CalvaRaProviderException;

	/**
	 * PollerTask passes the value from its tokens map here, so the argument named userId is used
	 * as an access token.
	 */
	public abstract List<Post> getStream(String userId)
			throws CalvaRaProviderException;

	public abstract Boolean likePost(String userId, String postId)
			throws CalvaRaProviderException;

	public abstract Boolean postComment(String userId, String message,
			String postId) throws CalvaRaProviderException;
	
	public List<Status> getTwitterStream(String token,String friendNodeName)throws CalvaRaProviderException ;
	
	public Boolean setStatus(String token,String provider)throws CalvaRaProviderException ;
	
	/**
	 * The only method here that declares no CalvaRaProviderException.
	 */
	public CalvaraUser getContactPersonBySNId(String uid, String snName);
	
}
