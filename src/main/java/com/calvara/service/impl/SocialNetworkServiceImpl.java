/*
 * Turns social-network data into the application's user and contact models and sends posts,
 * comments, likes and status updates to Facebook and Twitter. getUser and getUserByIdentifier go
 * through the Janrain Engage service: they read a user profile or a contact list, parse ids,
 * photos, addresses and birthdays, and compute ages with getAge. The Facebook methods build a new
 * client from the caller's access token on each call, so they keep no state between calls. The
 * only shared state is the two injected collaborators, engageService and fieldValidator.
 */
package com.calvara.service.impl;

import com.googlecode.janrain4j.api.engage.EngageFailureException;
import com.googlecode.janrain4j.api.engage.EngageService;
import com.googlecode.janrain4j.api.engage.ErrorResponeException;
import com.googlecode.janrain4j.api.engage.response.ContactsResponse;
import com.googlecode.janrain4j.api.engage.response.UserDataResponse;
import com.googlecode.janrain4j.api.engage.response.accesscredentials.AccessCredentials;
import com.googlecode.janrain4j.api.engage.response.poco.Address;
import com.googlecode.janrain4j.api.engage.response.poco.Contact;
import com.googlecode.janrain4j.api.engage.response.poco.Photo;
import com.googlecode.janrain4j.api.engage.response.profile.Profile;
import com.restfb.Connection;
import com.restfb.DefaultFacebookClient;
import com.restfb.FacebookClient;
import com.restfb.Parameter;
import com.restfb.exception.FacebookException;
import com.restfb.types.FacebookType;
import com.restfb.types.Post;
import com.restfb.types.User;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.ContactPerson;
import com.calvara.model.JanrainUser;
import com.calvara.model.CalvaraUser;
import com.calvara.service.SocialNetworkService;
import com.calvara.util.FieldValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.social.facebook.FacebookTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.testng.log4testng.Logger;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class SocialNetworkServiceImpl implements SocialNetworkService {

	/**
	 * Shared by all instances; only getStream writes to it, when a feed fetch fails.
	 */
	private static Logger logger = Logger
			.getLogger(CalvaRaServiceImpl.class);

	/**
	 * Injected by field autowiring and also settable through setEngageService; getUser and
	 * getUserByIdentifier both call it.
	 */
	@Autowired
	private EngageService engageService;

	/**
	 * Has no autowiring, so setFieldValidator must be called before getUser or
	 * getUserByIdentifier, which both rely on it for null-or-empty checks.
	 */
	private FieldValidator fieldValidator;

	/**
	 * Setter for engageService.
	 * 
	 * @param engageService
	 *            the engageService to set
	 */

	public void setEngageService(EngageService engageService) {
		this.engageService = engageService;
	}

	/**
	 * Setter for fieldValidator.
	 * 
	 * @param fieldValidator
	 *            the fieldValidator to set
	 */

	public void setFieldValidator(FieldValidator fieldValidator) {
		this.fieldValidator = fieldValidator;
	}

	/**
	 * This method will give the Logged in User Data for Access Domain Response
	 * 
	 * @param token
	 *            - Janrain Token
	 * 
	 * @throws CalvaRaProviderException
	 */

	public JanrainUser getUser(String token) throws CalvaRaProviderException {

		try {
			// The true flag asks Engage to include extended data. The access credentials and
			// merged portable contact used below come from this response.
			UserDataResponse response = engageService.authInfo(token, true);
			AccessCredentials accessCredentials = response
					.getAccessCredentials();
			Profile profile = response.getProfile();
			Contact contact = response.getMergedPoco();

			JanrainUser user = new JanrainUser();

			// Credentials may be absent, in which case the three token fields on the user stay
			// unset.
			if (null != accessCredentials) {
				user.setAccessToken(accessCredentials.getAccessToken());
				user.setOauthToken(accessCredentials.getOauthToken());
				user.setOauthSecret(accessCredentials.getOauthTokenSecret());
			}

			String profileUrl = profile.getIdentifier();
			
			{
				// The numeric id is the text after the first '='. For an identifier ending in
				// "?id=12345", the split gives "12345" at index 1, stored as the Long 12345. A
				// second '=' would leave extra parts that are ignored, and text after the '=' that
				// is not a number throws NumberFormatException, which the catch blocks below do
				// not handle.
				String[] profileSplit = profileUrl.split("=");
				String socialNetworkId = profileSplit[1];
				user.setSocialNetworkId(new Long(socialNetworkId));
			}
			
			user.setFirstName(profile.getName().getGivenName());
			user.setMiddleName(profile.getName().getMiddleName());
			user.setLastName(profile.getName().getFamilyName());
			user.setFriendlyName(profile.getDisplayName());
			user.setMobilePhone(profile.getPhoneNumber());

			// Every photo is scanned, so the last URL containing "normal" wins. If none matches,
			// the photo stays null.
			String photoURL = null;
			List<Photo> photos = contact.getPhotos();
			for (Photo photo : photos) {
				String photoURLFromContact = photo.getValue();
				if (photoURLFromContact.contains("normal")) {
					photoURL = photoURLFromContact;
				}
			}
			user.setPhoto(photoURL);
			user.setIdentifier(profileUrl);

			String gender = profile.getGender();
			user.setGender(gender);

			Date birthDate = profile.getBirthday();
			if (null != birthDate) {
				// Date.getYear is offset from 1900 and getMonth is zero-based, so both are shifted
				// to a calendar year and a 1-12 month before getAge is called.
				Integer year = birthDate.getYear() + 1900;
				if (0 != year) {
					Integer month = birthDate.getMonth() + 1;
					Integer day = birthDate.getDate();

					Integer age = getAge(year, month, day);
					user.setAge(age);
				}
			}

			// A verified email is preferred; the plain profile email is the fallback even when it
			// is null.
			String verifiedEmail = profile.getVerifiedEmail();
			if (null != verifiedEmail) {
				user.setEmail(verifiedEmail);
			} else {
				user.setEmail(profile.getEmail());
			}
			// Country, locality, region and street come first from the structured address fields.
			// The formatted address below may then overwrite locality, region and country.
			if (!fieldValidator.checkForNullOrEmpty(profile.getAddress())) {

				user.setCountry(profile.getAddress().getCountry());
				user.setLocality(profile.getAddress().getLocality());
				String postalCodeStr = profile.getAddress().getPostalCode();
				if (null != postalCodeStr) {
					// Parsed as an integer, so a postal code with letters or spaces throws
					// NumberFormatException out of this method.
					user.setPostalCode(new Integer(postalCodeStr));
				}
				user.setRegion(profile.getAddress().getRegion());
				user.setStreetAddress(profile.getAddress().getStreetAddress());

				String formattedAddress = profile.getAddress().getFormatted();

				if (!fieldValidator.checkForNullOrEmpty(formattedAddress)) {
					// The formatted address is split on commas. "Pune, Maharashtra, India" sets
					// locality "Pune", region " Maharashtra" and country " India", keeping the
					// leading spaces. With one part only locality changes, and with four or more
					// parts region and country keep their structured values.
					String[] addressArray = formattedAddress.split(",");
					Integer addressLength = addressArray.length;
					user.setLocality(addressArray[0]);

					if (addressLength == 2) {
						user.setRegion(addressArray[1]);
					}
					if (addressLength == 3) {
						user.setRegion(addressArray[1]);
						user.setCountry(addressArray[2]);
					}

				}
			}
			return user;
		} catch (EngageFailureException e) {
			e.printStackTrace();
			throw new CalvaRaProviderException(e.getMessage());
		} catch (ErrorResponeException e) {
			e.printStackTrace();
			throw new CalvaRaProviderException(e.getMessage());
		}

	}

	/**
	 * Calculates the age in years from the given birth date.
	 * 
	 * @param yearParam
	 *            - birth year
	 * @param month
	 *            - birth month (1-12)
	 * @param day
	 *            - birth day of month
	 * @return age in years
	 */

	private Integer getAge(Integer yearParam, Integer month, Integer day) {

		// The age is in whole years and counts down by one when this year's birthday has not yet
		// come. Birth month 8, day 15 against today's month 6 gives month greater than nowMonth,
		// so a year difference of 30 becomes 29. When the months match, the day decides, and a
		// birthday falling today counts as reached.
		Date now = new Date();
		int nowMonth = now.getMonth() + 1;
		int nowYear = now.getYear() + 1900;
		int result = nowYear - yearParam;

		if (month > nowMonth) {
			result--;
		} else if (month == nowMonth) {
			int nowDay = now.getDate();

			if (day > nowDay) {
				result--;
			}
		}
		return result;
	}

	/**
	 * This method will return the list of ContactPersons for the given
	 * identifier
	 * 
	 * @param identifier
	 *            - Logged in User Identifier
	 * @param calvaRaUser
	 * 
	 * @throws CalvaRaProviderException
	 * @return response (List<ContactPerson>)
	 */

	public List<ContactPerson> getUserByIdentifier(String identifier,
			CalvaraUser calvaRaUser) throws CalvaRaProviderException {

		List<ContactPerson> contactPersonList = new ArrayList<ContactPerson>();

		try {
			// Contacts are read for the identifier of the logged-in user. Each contact becomes one
			// ContactPerson, in the order Engage returns them.
			ContactsResponse response = engageService.getContacts(identifier);
			List<Contact> contacts = response.getContacts();

			for (Contact contact : contacts) {

				ContactPerson contactPerson = new ContactPerson();

				List<Address> addressList = contact.getAddresses();
				if (!fieldValidator.checkForNullOrEmpty(addressList)) {

					Address address = null;
					// With exactly two addresses the second is used; with one, or with three or
					// more, the first is used.
					if (addressList.size() == 2) {
						address = addressList.get(1);
					} else {
						address = addressList.get(0);
					}

					String formattedAddress = address.getFormatted();

					// The same comma split as in getUser: part 0 is the locality, part 1 the
					// region, part 2 the country. Region and country are set only for two or three
					// parts.
					if (!fieldValidator.checkForNullOrEmpty(formattedAddress)) {
						String[] addressArray = formattedAddress.split(",");
						contactPerson.setLocality(addressArray[0]);

						if (addressArray.length == 2) {
							contactPerson.setRegion(addressArray[1]);
						}
						if (addressArray.length == 3) {
							contactPerson.setRegion(addressArray[1]);
							contactPerson.setCountry(addressArray[2]);
						}

					}
				}
				contactPerson.setFirstName(contact.getName().getGivenName());
				contactPerson.setLastName(contact.getName().getFamilyName());
				
				{
					// Takes the numeric id after the first '=' in the contact id, as getUser does
					// for the profile identifier.
					String socialNetworkId = contact.getId().split("=")[1];
					contactPerson.setSocialNetworkId(new Long(socialNetworkId));
				}
				
				contactPerson.setFriendlyName(contact.getDisplayName());
				contactPerson.setMiddleName(contact.getName().getMiddleName());

				// Links each contact to the user who owns the list.
				contactPerson.setCalvaraUser(calvaRaUser);

				// Same rule as getUser: the last photo URL containing "normal", or null.
				String photoURL = null;
				List<Photo> photos = contact.getPhotos();
				for (Photo photo : photos) {
					String photoURLFromContact = photo.getValue();
					if (photoURLFromContact.contains("normal")) {
						photoURL = photoURLFromContact;
					}
				}
				contactPerson.setPhoto(photoURL);

				String friendIdentifier = contact.getProfileUrl();
				contactPerson.setIdentifier(friendIdentifier);

				contactPerson.setGender(contact.getGender());

				Date birthDate = contact.getBirthday();
				if (null != birthDate) {
					Integer year = birthDate.getYear() + 1900;
					// Birth years of 0 or 1 are skipped, which leaves the contact's age unset.
					if (0 != year && 1 != year) {
						Integer month = birthDate.getMonth() + 1;
						Integer day = birthDate.getDate();

						Integer age = getAge(year, month, day);
						contactPerson.setAge(age);

					}
				}
				contactPersonList.add(contactPerson);

			}
			return contactPersonList;
		} catch (EngageFailureException e) {
			throw new CalvaRaProviderException(e.getMessage());
		} catch (ErrorResponeException e) {
			e.printStackTrace();
			throw new CalvaRaProviderException(e.getMessage());
		}
	}

	/**
	 * This method will push the message on wall post for the invited friend
	 * 
	 * @param accessToken
	 *            - Facebook Token
	 * @param identifier
	 *            - Friend/Contact Identifier
	 * @param message
	 *            - Individual Message
	 * @param firstName
	 *            - First Name of the logged in user
	 */

	public void postInvitationToFacebook(String accessToken,
			String identifier, String message, String firstName)
			throws CalvaRaProviderException {
		// Posts to the feed of the given identifier with the sender's first name placed in fixed
		// invitation text. The message argument does not reach the post.
		FacebookTemplate facebookTemplate = new FacebookTemplate(accessToken);
		MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
		String messageToFB = "Hey,you received a message from your friend "
				+ firstName + ", Install 20@ application to receive your message ";
		data.add("message", messageToFB);
		// The publish call goes through Spring Social, so any failure is thrown from the library
		// and is not wrapped in CalvaRaProviderException.
		facebookTemplate.publish(identifier, "feed", data);
	}

	/**
	 * This method will publish the message on contact's wall
	 * 
	 * @param accessToken
	 *            - Facebook Token
	 * @param identifier
	 *            - Friend/Contact Identifier
	 * @param message
	 *            - Individual Message
	 */

	public void postWallPostToFacebook(String accessToken,
			String identifier, String message) throws CalvaRaProviderException {
		FacebookTemplate facebookTemplate = new FacebookTemplate(accessToken);
		MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
		data.add("message", message);
		facebookTemplate.publish(identifier, "feed", data);
	}

	
	/**
	 * This method will publish the invitation to the non-registered user for
	 * joining the group
	 * 
	 * @param accessToken   - Facebook Token
	 * @param identifier    - Contact Identifier
 	 */
	public void postInvitationToFacebookForAddFriend(String accessToken,
			String identifier) throws CalvaRaProviderException {
		FacebookTemplate facebookTemplate = new FacebookTemplate(accessToken);
		MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
		// Fixed text with no caller input; the only variable is the target feed.
		String messageToFB = "Join my 20@ group \n20@ is your own personal social network - for your 20 closest friends and family";
		data.add("message", messageToFB);
		facebookTemplate.publish(identifier, "feed", data);
	}

	/**
	 * This method will source all the Stream for the logged in user
	 * 
	 * @param accessToken
	 *            - Facebook Token
	 */

	public List<Post> getStream(String accessToken) throws CalvaRaProviderException {
		List<Post> posts = new ArrayList<Post>();
		// Uses restfb rather than Spring Social. The result list is created before the try block,
		// so a failure still returns whatever posts were already added.
		FacebookClient facebookClient = new DefaultFacebookClient(accessToken);
		try{
			// Asks for up to 50000 posts in the first page. At most one further page is then
			// fetched, so the result holds at most two pages.
			Connection<Post> myFeed = facebookClient.fetchConnection("me/feed",
					Post.class, Parameter.with("limit", 50000));
			posts.addAll(myFeed.getData());
	
			if (myFeed.hasNext()) {
				Connection<Post> myFeedPage = facebookClient
						.fetchConnectionPage(myFeed.getNextPageUrl(), Post.class);
				List<Post> newPost = myFeedPage.getData();
				if(newPost!=null && newPost.size()>0){
					posts.addAll(newPost);
				}
			}
		}catch(FacebookException e){
			// The exception is only logged, not rethrown, so callers get a partial or empty list
			// instead of an error.
			logger.error("ERROR WHILE GETTING STREAM");
		}
		return posts;
	}

	/**
	 * This method will post comment on particular message of Stream
	 * 
	 * @param accessToken
	 *            - Facebook Token
	 * @param postId
	 *            - Stream Post Identifier
	 * @param message
	 *            - Comment Message
	 */

	public Boolean postComment(String accessToken, String postId, String message) {
		FacebookClient facebookClient = new DefaultFacebookClient(accessToken);
		// The response is not checked, so the method returns true whenever publish returns without
		// throwing.
		FacebookType response = facebookClient.publish(postId + "/comments",
				FacebookType.class, Parameter.with("message", message));
		return true;
	}

	/**
	 * This method will set the logged in user status
	 * 
	 * @param accessToken
	 *            - Facebook Token
	 * @param status
	 *            - User Status
	 */

	public Boolean setStatus(String accessToken, String status) throws CalvaRaProviderException {

		FacebookClient facebookClient = new DefaultFacebookClient(accessToken);

		// Publishes to the token owner's own feed.
		FacebookType publishMessageResponse = facebookClient.publish("me/feed",
				FacebookType.class, Parameter.with("message", status));

		// The new post's id serves as the success signal: true when Facebook returned one, false
		// otherwise.
		if (null != publishMessageResponse.getId()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method will post the like on particular message of Stream
	 * 
	 * @param accessToken
	 *            - Facebook Token
	 * @param postId
	 *            - Message Identifier
	 */

	public Boolean likePost(String accessToken, String postId) throws CalvaRaProviderException {

		FacebookClient facebookClient = new DefaultFacebookClient(accessToken);
		// Returns the Boolean that restfb parses from the likes endpoint, unchanged.
		Boolean publishMessageResponse = facebookClient.publish(postId
				+ "/likes", Boolean.class);

		return publishMessageResponse;
	}

	/**
	 * This method will source all the Stream for the logged-in user
	 * 
	 * @param oauthToken
	 * @param oauthSecret
	 * @throws CalvaRaProviderException
	 * 
	 * @return List<Status>
	 */

	public List<Status> getTwitterStream(String oauthToken, String oauthSecret)
			throws CalvaRaProviderException {

		try {
			// Application-level consumer credentials are set first. The user's own OAuth token and
			// secret are then attached when the Twitter instance is created.
			ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
			configurationBuilder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
			configurationBuilder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
			
			Configuration configuration = configurationBuilder.build();
			TwitterFactory factory = new TwitterFactory(configuration);
			AccessToken accessToken = new AccessToken(oauthToken, oauthSecret);
			Twitter twitter = factory.getInstance(accessToken);
			// Any failure from configuration through the timeline call is caught and rethrown as
			// CalvaRaProviderException carrying only the message.
			List<Status> statuses = twitter.getFriendsTimeline();
			return statuses;
		} catch (Exception e) {
			throw new CalvaRaProviderException(e.getMessage());
		}
	}

	/**
	 * This method will build an inactive user for the given social network id
	 * 
	 * @param socialNetworkId
	 *            - Facebook user id
	 * @param accessToken
	 *            - Facebook Token
	 * 
	 * @return CalvaraUser, or null if the user could not be fetched
	 */
	
	public CalvaraUser getContactPersonBySNId(String socialNetworkId, String accessToken) {
		
		CalvaraUser calvaraUser = null;
		
		FacebookClient facebookClient = new DefaultFacebookClient(accessToken);
		try {
			// Any exception here, including a non-numeric id in parseLong below, is printed and
			// swallowed, and the method then returns null.
			User myFriend = facebookClient.fetchObject(socialNetworkId, User.class);
			if(myFriend != null){
				calvaraUser = new CalvaraUser();
				// Each call creates a fresh random UUID, so repeated calls for the same social
				// network id give users with different ids.
				calvaraUser.setCalvaraUserId(UUID.randomUUID().toString());
				calvaraUser.setSocialNetworkId(Long.parseLong(socialNetworkId));
				calvaraUser.setFirstName(myFriend.getFirstName());
				calvaraUser.setLastName(myFriend.getLastName()); 
				calvaraUser.setFriendlyName(myFriend.getName());
				// The photo URL is built from the id and the Graph picture endpoint, not taken
				// from the fetched user.
				calvaraUser.setPhoto("http://graph.facebook.com/"+socialNetworkId+"/picture?type=normal");
				calvaraUser.setIdentifier(myFriend.getLink());
				// The user is marked inactive, since it is built from a friend's public data
				// rather than a sign-in.
				calvaraUser.setIsActive(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calvaraUser;
	}
}
