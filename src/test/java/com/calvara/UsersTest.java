/*
 * Exercises the user flows of the controller and service and checks each result twice, through
 * service reads and through direct SQL on calvara_user and calvara_device. The flows are sign-in
 * and repeat sign-in, adding a second provider's token, inviting and activating a friend, profile
 * updates and lookups, location sharing and device registration. Each test starts from a provider
 * token or the inherited signIn helper, then calls the controller or service. Users and devices a
 * test creates itself get System.nanoTime in their ids, so no earlier row has the same id.
 */
package com.calvara;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.calvara.dto.CalvaRaAddFriendDTO;
import com.calvara.dto.CalvaraActivateDTO;
import com.calvara.dto.CalvaraUserCheckDTO;
import com.calvara.dto.CalvaraUserDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraDevice;
import com.calvara.model.CalvaraUser;
import com.calvara.model.ContactPersonMinimum;
import com.calvara.model.FriendLocation;
import com.calvara.model.Token;

import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

/** Sign-in, Janrain tokens, activation, profile, location and devices. */
public class UsersTest extends ServicesTestBase {

	@Test
	public void signInRegistersANewPersonOnceAndPostsTheWelcome() throws Exception {
		CalvaraUserDTO user = controller.webappLogin("janrain-sage");
		assertEquals(user.getFirstName(), "Sage");
		assertEquals(user.getSocialNetworkId(), Long.valueOf(1012));
		assertEquals(user.getEmail(), "sage.dunn@mail.example");
		assertEquals(user.getAccessToken(), "fb-sage");
		String id = user.getCalvaraUserId();
		// The first sign-in must leave the user active, in the group named CalvaraGroup, and with
		// the Facebook access token stored.
		assertTrue(service.getUser(id).getIsActive());
		assertEquals(service.getGroupByUserId(id).getGroupName(), "CalvaraGroup");
		assertEquals(service.getToken(id).getAccessToken(), "fb-sage");
		// The join announcement must appear in the feed of social network id 1012, read back with
		// that person's credentials.
		assertTrue(graph("1012/feed", "sage").toString().contains("Sage Dunn has joined 20@"));

		// A repeat sign-in with the same token must return the same id and must not insert a
		// second row, which the SQL count for id 1012 checks.
		CalvaraUserDTO again = controller.webappLogin("janrain-sage");
		assertEquals(again.getCalvaraUserId(), id);
		assertFalse(again.getHas20AtFriends());
		assertEquals(jdbc.queryForObject("select count(*) from calvara_user where social_network_id = 1012", Integer.class), Integer.valueOf(1));
	}

	/**
	 * An unknown token must raise CalvaRaProviderException instead of returning a user.
	 */
	@Test(expectedExceptions = CalvaRaProviderException.class)
	public void signInWithAnUnknownTokenFails() throws Exception {
		controller.webappLogin("no-such-token");
	}

	@Test
	public void saveJanrainTokenStoresTheOAuthPair() throws Exception {
		String id = signIn("blake");
		// A second provider's token adds the OAuth token and secret to the same Token row and
		// leaves the Facebook access token unchanged.
		controller.saveJanrainToken(id, "janrain-twitter-blake");
		Token token = service.getToken(id);
		assertEquals(token.getOauthToken(), "1014-twblake");
		assertEquals(token.getOauthTokenSecret(), "twblake-secret");
		assertEquals(token.getAccessToken(), "fb-blake");
	}

	@Test
	public void anInvitedFriendIsActivatedWithTheirContactsAndThenSignsIn() throws Exception {
		String parker = signIn("parker");
		List<ContactPersonMinimum> contacts = controller.synchContacts(parker);
		String robinContact = null;
		// Scans every contact, so if several are named Robin, the last one wins.
		for (ContactPersonMinimum contact : contacts) {
			if ("Robin".equals(contact.getFirstName())) {
				robinContact = contact.getContactPersonId();
			}
		}
		CalvaRaAddFriendDTO added = controller.addFriend(parker, new String[] { robinContact }, new String[0]);
		// Code 0 is the success code; the invited contact becomes a user who is inactive yet
		// already a friend of the inviter.
		assertEquals(added.getCode(), 0);
		String robin = added.getFriends().get(0).getCalvaraUserId();
		assertFalse(service.getUser(robin).getIsActive());
		assertTrue(service.isCalvaRaFriend(parker, robin));

		// Activating with the friend's own token turns the user active and returns one entry, the
		// inviter, marked as a user.
		CalvaraActivateDTO activated = controller.doActivate(robin, "janrain-robin");
		assertTrue(activated.isStatusOk());
		assertTrue(service.getUser(robin).getIsActive());
		assertEquals(activated.getList().size(), 1);
		assertEquals(activated.getList().get(0).getFirstName(), "Parker");
		assertTrue(activated.getList().get(0).getIsCalvaraUser());

		// Clearing is_active by SQL sends the next sign-in down the path for an existing inactive
		// user, which must reactivate the same id and post the join message.
		jdbc.update("update calvara_user set is_active = false where calvara_user_id = ?", robin);
		CalvaraUserDTO signedIn = controller.webappLogin("janrain-robin");
		assertEquals(signedIn.getCalvaraUserId(), robin);
		assertFalse(signedIn.getHas20AtFriends());
		assertTrue(service.getUser(robin).getIsActive());
		assertTrue(graph("1013/feed", "robin").toString().contains("Robin Eve has joined 20@"));
		// An unknown user id gives a status that is not ok, not an exception.
		assertFalse(controller.doActivate("no-such-user", "janrain-robin").isStatusOk());
	}

	@Test
	public void profileContactAndLookups() throws Exception {
		String id = signIn("blake");
		controller.updateContact(id, "+1 555 0100", "blake@new.example");
		CalvaraUserDTO profile = controller.getProfileByuserId(id);
		assertEquals(profile.getPhone(), "+1 555 0100");
		assertEquals(profile.getEmail(), "blake@new.example");
		assertEquals(profile.getLastName(), "Ford");
		// The new email, social network id 1014 and the user id must all resolve to this same
		// user.
		assertEquals(service.getCalvaRaUserByEMail("blake@new.example").getCalvaraUserId(), id);
		assertEquals(service.getUserBySocialNetworkId(1014L).getCalvaraUserId(), id);
		assertEquals(service.getCalvaRaUserByID(id).getFirstName(), "Blake");

		// Of the three ids passed below, 424242 has only an inactive row and 999999 has none, so
		// only 1014 may come back.
		CalvaraUser inactive = new CalvaraUser();
		inactive.setCalvaraUserId("inactive-" + System.nanoTime());
		inactive.setSocialNetworkId(424242L);
		inactive.setIsActive(false);
		service.saveUser(inactive);
		List<CalvaraUserCheckDTO> users = controller.isCalvaraUser(new long[] { 1014, 424242, 999999 });
		assertEquals(users.size(), 1);
		assertEquals(users.get(0).getSocialNetworkId(), 1014L);
	}

	@Test
	public void sharedLocationIsSeenByFriendsUntilUnshared() throws Exception {
		String parker = signIn("parker");
		String sage = signIn("sage");
		// The friend is added by social network id 1012, not by a contact id.
		controller.addNewFriend(parker, new String[] { "1012" }, new String[0]);
		// The arguments run longitude then latitude, as the asserts on 73.85 and 18.52 show.
		controller.saveUserLocation(sage, 73.85, 18.52, true);
		FriendLocation location = find(service.getFriendsLocation(parker), sage);
		assertEquals(location.getLongitude(), 73.85);
		assertEquals(location.getLatitude(), 18.52);
		assertTrue(service.getUser(sage).getIsLocationShare());

		service.unShareLocation(sage);
		// After unsharing, the friend must still be listed, but with a null latitude.
		assertNull(find(service.getFriendsLocation(parker), sage).getLatitude());
		assertFalse(service.getUser(sage).getIsLocationShare());
	}

	/**
	 * Returns the first entry for the user, or fails the test with a message that names the
	 * missing user.
	 */
	private FriendLocation find(List<FriendLocation> locations, String userId) {
		for (FriendLocation location : locations) {
			if (location.getCalvaraUserId().equals(userId)) {
				return location;
			}
		}
		throw new AssertionError("no location of " + userId);
	}

	@Test
	public void aDeviceIsRegisteredOnceAndUpdated() throws Exception {
		String blake = signIn("blake");
		String sage = signIn("sage");
		String device = "device-" + System.nanoTime();
		controller.setDeviceId(blake, device, "android", true);
		// A second registration of the same device id for the same user updates the row in place,
		// so android then iphone leaves one row named iphone.
		controller.setDeviceId(blake, device, "iphone", true);
		assertEquals(jdbc.queryForObject("select calvara_device_name from calvara_device where calvara_device_id = ?", String.class, device), "iphone");
		// Registering the device for another user with false must keep a single row, move it to
		// that user, and store status -1.
		service.setDeviceId(sage, device, "android", false);
		assertEquals(jdbc.queryForObject("select count(*) from calvara_device where calvara_device_id = ?", Integer.class, device), Integer.valueOf(1));
		assertEquals(jdbc.queryForObject("select status from calvara_device where calvara_device_id = ?", Integer.class, device), Integer.valueOf(-1));
		assertTrue(service.getDeviceTokensForUsers(Arrays.asList(sage)).contains(device));
		assertFalse(service.getDeviceTokensForUsers(Arrays.asList(blake)).contains(device));

		// the service's own saveDevice writes too
		CalvaraDevice tablet = new CalvaraDevice();
		tablet.setDeviceId(device + "-tablet");
		tablet.setDeviceName("android");
		// The tablet's id has a suffix, so this adds a second device for the user instead of
		// reusing the first row.
		service.saveDevice(tablet, service.getUser(blake));
		assertTrue(service.getDeviceTokensForUsers(Arrays.asList(blake)).contains(device + "-tablet"));
	}
}
