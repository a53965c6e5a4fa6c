/*
 * Declares the service contract behind the controllers: sign-in and activation from Janrain
 * tokens, contact and friend management, chat history, combined private and public streams, likes,
 * user location and device registration. Only signatures are given here, so what each returned
 * list or DTO holds is settled by the implementing class.
 */
package com.calvara.service;

import com.calvara.dto.CalvaRaAddFriendDTO;
import com.calvara.dto.CalvaRaChatHistoryDTO;
import com.calvara.dto.CalvaraActivateDTO;
import com.calvara.dto.CalvaraInvitationDTO;
import com.calvara.dto.CalvaraUserCheckDTO;
import com.calvara.dto.CalvaraUserDTO;
import com.calvara.dto.streams.BaseStreamItemDTO;
import com.calvara.exception.CalvaRaIllegalArgumentException;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.ContactPersonMinimum;

import java.util.List;

import org.json.JSONException;

/**
 * Operations the web and device controllers call; provider failures surface as
 * CalvaRaProviderException.
 */
public interface CalvaRaControllerService {

	public abstract void saveJanrainToken(String userId, String janrainToken)
			throws CalvaRaProviderException;

	public abstract CalvaraActivateDTO doActivate(String twex_uid,
			String twex_hc) throws CalvaRaProviderException;

	public abstract List<ContactPersonMinimum> getContacts(String username,
			boolean isFBConnected) throws CalvaRaProviderException;

	/**
	 * Unlike removeFriendMapping, which answers with a boolean, this returns a list of minimal
	 * contact records.
	 */
	public abstract List<ContactPersonMinimum> deleteFriendMapping(
			String userId, String userId2) throws CalvaRaProviderException;

	public boolean removeFriendMapping(String fbai, String mappableUsernames)throws CalvaRaProviderException;

	public abstract CalvaRaChatHistoryDTO getChatHistory(String friendMapId)
			throws CalvaRaProviderException;

	public abstract void updateContact(String userId, String contactId,
			String contactData) throws CalvaRaProviderException;

	public abstract List<ContactPersonMinimum> synchContacts(String userId)
			throws CalvaRaProviderException;

	/**
	 * Location comes as boxed Double values, longitude before latitude, plus a flag for whether
	 * the user set it by hand.
	 */
	public abstract void saveUserLocation(String userId, Double longitude,
			Double latitude, boolean isManuallySet)
			throws CalvaRaProviderException;

	/**
	 * likeAction is passed as a String here, while SocialNetworkService.likePost takes no action
	 * argument and returns a Boolean.
	 */
	public abstract boolean likePost(String userId, String postId,
			String likeAction) throws CalvaRaProviderException;

	/**
	 * Signs a user in from a Janrain token; malformed provider data raises JSONException or
	 * CalvaRaIllegalArgumentException.
	 */
	public abstract CalvaraUserDTO webappLogin(String janrainToken)
			throws JSONException, CalvaRaIllegalArgumentException,
			CalvaRaProviderException;

	public abstract List<CalvaraUserDTO> getCalvaRaFriends(String userId)
			throws CalvaRaProviderException;

	public abstract List<BaseStreamItemDTO> getPrivateAndPublicStream(String userId, long timestamp)
			throws CalvaRaProviderException;

	/**
	 * Takes its inputs as separate String arrays; addFriends_V104 takes a list of
	 * CalvaraInvitationDTO instead.
	 */
	public abstract CalvaRaAddFriendDTO addFriend(String userId,
			String[] genTwexSocialid, String[] socialNetworkCodes)
			throws CalvaRaProviderException;

	public abstract CalvaRaAddFriendDTO addNewFriend(String userId,
			String[] twexUserNames, String[] provider)
			throws CalvaRaProviderException;

	public abstract CalvaraUserDTO getProfileByuserId(String userId)throws CalvaRaProviderException;

	public abstract CalvaRaAddFriendDTO addFriends_V104(String userId,
			List<CalvaraInvitationDTO> invitations)	throws CalvaRaProviderException;
	
	public abstract void setDeviceId(String userId, String deviceId, String deviceType, boolean initializeXmppServerSettings) throws CalvaRaProviderException;

	/**
	 * Takes primitive long social network ids, unlike the String ids used by the other methods.
	 */
	public abstract List<CalvaraUserCheckDTO> isCalvaraUser(long[] socialNetworkId)
			throws CalvaRaProviderException;
}
