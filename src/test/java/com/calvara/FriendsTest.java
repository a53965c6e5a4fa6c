/*
 * Drives the friend features end to end through the controller and service that the base class
 * provides, using users whose sign-in tokens and social network ids come from fixture data. Each
 * test signs users in first. It then calls controller methods and checks both the returned codes
 * or lists and the state that was stored, read back through the service or plain SQL. Friend and
 * contact lists are compared as sorted first names through names, so the order in which results
 * come back does not matter. Ids built from System.nanoTime keep created users and groups distinct
 * within the shared database.
 */
package com.calvara;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.calvara.dto.CalvaRaAddFriendDTO;
import com.calvara.dto.CalvaraInvitationDTO;
import com.calvara.dto.CalvaraUserDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraGroup;
import com.calvara.model.CalvaraUser;
import com.calvara.model.ContactPerson;
import com.calvara.model.ContactPersonMinimum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.testng.annotations.Test;

/** Contacts, adding friends, the friends list, unfriending and groups. */
public class FriendsTest extends ServicesTestBase {

	@Test
	public void contactsAreSyncedOnceAndCanBeRemoved() throws Exception {
		String alex = signIn("alex");
		// Passing true returns the contacts from this call. The background test shows that false
		// starts a fetch and returns empty instead.
		List<ContactPersonMinimum> contacts = controller.getContacts(alex, true);
		assertEquals(names(contacts), Arrays.asList("Casey", "Jordan", "Riley"));
		// A second sync finds nothing new because the first call already stored all three
		// contacts, and the optimized list confirms that count.
		assertTrue(controller.synchContacts(alex).isEmpty());
		assertEquals(service.getOptimizedContactList(alex).size(), 3);

		ContactPerson jordan = null;
		for (ContactPersonMinimum contact : contacts) {
			ContactPerson person = service.getContact(contact.getContactPersonId());
			// The ternary keeps an earlier match when the id differs, so after the loop this holds
			// the contact with social id 1002, or null if none has it.
			jordan = person.getSocialNetworkId() == 1002 ? person : jordan;
		}
		assertEquals(jordan.getFirstName(), "Jordan");
		service.removeContactPerson(jordan.getContactId());
		assertEquals(service.getContacts(alex).size(), 2);
		// Once the stored contact is removed, the next sync treats that person as new again and
		// returns exactly that one name.
		assertEquals(names(controller.synchContacts(alex)), Arrays.asList("Jordan"));
	}

	@Test
	public void contactsAreFetchedInTheBackgroundOncePerUser() throws Exception {
		final String jordan = signIn("jordan");
		// An entry keyed by the user id plus this suffix marks a fetch in progress. Putting it in
		// by hand makes the controller skip starting another.
		final Cache cache = bean(CacheManager.class).getCache("fbcontact-cache");
		cache.put(new Element(jordan + "_fb_contact_thread", "started"));
		// With the marker present nothing is fetched. The half-second sleep then checks that no
		// contacts were stored late either.
		assertTrue(controller.getContacts(jordan, false).isEmpty());
		Thread.sleep(500);
		assertTrue(service.getOptimizedContactList(jordan).isEmpty());

		cache.remove(jordan + "_fb_contact_thread");
		// With the marker cleared, the call starts a background fetch that stores two contacts and
		// removes the marker when it ends, so both conditions are polled together.
		controller.getContacts(jordan, false);
		assertTrue(eventually(() -> service.getOptimizedContactList(jordan).size() == 2 && cache.get(jordan + "_fb_contact_thread") == null));
	}

	@Test
	public void addFriendByContactAndByUserWithItsCodes() throws Exception {
		String casey = signIn("casey");
		String riley = signIn("riley");
		List<ContactPersonMinimum> contacts = controller.getContacts(casey, true);
		assertEquals(names(contacts), Arrays.asList("Alex"));

		// One friend is added by contact person id and one by user id in the same call. Code 0
		// means every id was found.
		CalvaRaAddFriendDTO added = controller.addFriend(casey, new String[] { contacts.get(0).getContactPersonId() }, new String[] { riley });
		assertEquals(added.getCode(), 0);
		assertEquals(names(added.getFriends()), Arrays.asList("Alex", "Riley"));
		// The contact that became a friend stops being a contact, and with none left the service
		// returns null rather than an empty list.
		assertTrue(service.getContacts(casey) == null);

		CalvaraUser bare = new CalvaraUser();
		bare.setCalvaraUserId("bare-" + System.nanoTime());
		service.saveUser(bare);
		// A freshly saved user with no group gets code 1. An unknown contact id gets 2 and an
		// unknown user id gets 3. In both of those cases getId echoes the id that failed.
		CalvaRaAddFriendDTO noGroup = controller.addFriend(bare.getCalvaraUserId(), new String[0], new String[0]);
		assertEquals(noGroup.getCode(), 1);
		CalvaRaAddFriendDTO unknownContact = controller.addFriend(casey, new String[] { "no-such-contact" }, new String[0]);
		assertEquals(unknownContact.getCode(), 2);
		assertEquals(unknownContact.getId(), "no-such-contact");
		CalvaRaAddFriendDTO unknownUser = controller.addFriend(casey, new String[0], new String[] { "no-such-user" });
		assertEquals(unknownUser.getCode(), 3);
		assertEquals(unknownUser.getId(), "no-such-user");
	}

	@Test
	public void addNewFriendBySocialIdUpToTwenty() throws Exception {
		String morgan = signIn("morgan");
		String taylor = signIn("taylor");
		// Ids are social network ids. One that no user has yet produces a new user that is
		// inactive, named from the social network, and given a default group named CalvaraGroup.
		CalvaRaAddFriendDTO added = controller.addNewFriend(morgan, new String[] { "1006", "1007" }, new String[0]);
		assertEquals(names(added.getFriends()), Arrays.asList("Jamie", "Taylor"));
		CalvaraUser jamie = service.getUserBySocialNetworkId(1007L);
		assertFalse(jamie.getIsActive());
		assertEquals(jamie.getLastName(), "Fox");
		assertEquals(service.getGroupByUserId(jamie.getCalvaraUserId()).getGroupName(), "CalvaraGroup");
		// Friendship is recorded one way only: the reverse check later in this test and in the
		// lookups test is false.
		assertTrue(service.isCalvaRaFriend(morgan, taylor));

		// With 21 ids the returned list is empty and the later check shows no friendship was
		// added. With 19 copies of the caller's own social id, nothing new is added, so the list
		// stays at the caller's two existing friends.
		String[] many = new String[21];
		Arrays.fill(many, "1005");
		CalvaRaAddFriendDTO refused = controller.addNewFriend(taylor, many, new String[0]);
		assertEquals(refused.getFriends().size(), 0);
		refused = controller.addNewFriend(morgan, Arrays.copyOf(many, 19), new String[0]);
		assertEquals(refused.getFriends().size(), 2);
		assertFalse(service.isCalvaRaFriend(taylor, morgan));
	}

	@Test
	public void addFriendsV104QueuesInvitationsAndPostsOnWalls() throws Exception {
		String drew = signIn("drew");
		// Only the invitation with a well-formed address is queued, under email template 1. Only
		// the one asking for a wall post gets a post. Both recipients still become friends.
		CalvaraInvitationDTO quinn = invitation("1009", "Quinn", "quinn.ash@mail.example", true);
		CalvaraInvitationDTO avery = invitation("1010", "Avery", "abc", false);
		CalvaRaAddFriendDTO added = controller.addFriends_V104(drew, Arrays.asList(quinn, avery));
		assertEquals(added.getCode(), 0);
		assertEquals(names(added.getFriends()), Arrays.asList("Avery", "Quinn"));
		// The join matches the invitation to its sender by social network id 1008, the id this
		// query expects for the signed-in sender.
		assertEquals(jdbc.queryForObject("select count(*) from calvara_invitation i join calvara_user u on u.calvara_user_id = i.sender_calvara_userid"
				+ " where u.social_network_id = 1008 and i.recipient_email = 'quinn.ash@mail.example' and i.email_template_id = 1", Integer.class), Integer.valueOf(1));
		assertEquals(jdbc.queryForObject("select count(*) from calvara_invitation where recipient_email = 'abc'", Integer.class), Integer.valueOf(0));
		assertTrue(graph("1009/feed", "quinn").toString().contains("Hi Quinn, join me on 20@"));
		assertFalse(graph("1010/feed", "avery").toString().contains("join me on 20@"));
	}

	/**
	 * Every invitation uses the iphone client type. The mail and stream tests reuse this builder
	 * for their service calls.
	 */
	static CalvaraInvitationDTO invitation(String socialNetworkId, String name, String email, boolean needFbPost) {
		CalvaraInvitationDTO invitation = new CalvaraInvitationDTO();
		invitation.setRecipientSNId(socialNetworkId);
		invitation.setRecipientName(name);
		invitation.setRecipientEmail(email);
		invitation.setNeedFbPost(needFbPost);
		invitation.setClientType("iphone");
		return invitation;
	}

	@Test
	public void friendsListAndLookups() throws Exception {
		String parker = signIn("parker");
		controller.addNewFriend(parker, new String[] { "1013" }, new String[0]);
		List<CalvaraUserDTO> friends = controller.getCalvaRaFriends(parker);
		assertTrue(names(friends).contains("Robin"));
		String robin = service.getUserBySocialNetworkId(1013L).getCalvaraUserId();
		assertTrue(service.isCalvaRaFriend(parker, robin));
		assertFalse(service.isCalvaRaFriend(robin, parker));

		// getDeletedFriend returns as many users as the current friend list. getMinCalvaRaUser
		// maps them to minimal contacts of the same count, flagged as existing users.
		List<CalvaraUser> deleted = service.getDeletedFriend(parker);
		assertEquals(deleted.size(), friends.size());
		List<ContactPersonMinimum> minimum = service.getMinCalvaRaUser(deleted);
		assertTrue(minimum.get(0).getIsCalvaraUser());
		assertEquals(minimum.size(), friends.size());

		// Social id 1014 belongs to no signed-in user. The result is an inactive user whose name
		// and social id come from the social network.
		CalvaraUser fromFacebook = service.getFriendData(parker, "1014");
		assertEquals(fromFacebook.getFirstName(), "Blake");
		assertEquals(fromFacebook.getSocialNetworkId(), Long.valueOf(1014));
		assertFalse(fromFacebook.getIsActive());
	}

	@Test
	public void unfriendingMakesTheFriendAContactAgain() throws Exception {
		String jamie = signIn("jamie");
		controller.addNewFriend(jamie, new String[] { "1005", "1006" }, new String[0]);
		String morgan = service.getUserBySocialNetworkId(1005L).getCalvaraUserId();
		String taylor = service.getUserBySocialNetworkId(1006L).getCalvaraUserId();

		// deleteFriendMapping ends the friendship and returns the former friend, who is stored
		// again as a contact with their social id. removeFriendMapping only reports success as a
		// boolean.
		List<ContactPersonMinimum> back = controller.deleteFriendMapping(jamie, morgan);
		assertEquals(names(back), Arrays.asList("Morgan"));
		assertFalse(service.isCalvaRaFriend(jamie, morgan));
		assertEquals(service.getContacts(jamie).get(0).getSocialNetworkId(), Long.valueOf(1005));
		assertTrue(controller.removeFriendMapping(jamie, taylor));
		assertEquals(controller.getCalvaRaFriends(jamie).size(), 0);
		// Repeating either removal after the friendship is gone throws the provider exception.
		try {
			controller.deleteFriendMapping(jamie, morgan);
			fail();
		} catch (CalvaRaProviderException expected) {
		}
		try {
			controller.removeFriendMapping(jamie, taylor);
			fail();
		} catch (CalvaRaProviderException expected) {
		}
	}

	@Test
	public void groupsAreSavedUpdatedAndDeleted() throws Exception {
		String riley = signIn("riley");
		CalvaraGroup group = new CalvaraGroup(service.getUser(riley), "Family");
		group.setCalvaraGroupId("group-" + System.nanoTime());
		service.saveGroup(group);
		group = service.getGroup(group.getCalvaraGroupId());
		assertEquals(group.getGroupName(), "Family");
		group.setGroupName("Close family");
		service.updateGroup(group);
		assertEquals(service.getGroup(group.getCalvaraGroupId()).getGroupName(), "Close family");
		// Deleting the extra group leaves the user's default group in place, as the lookup by user
		// id shows.
		service.deleteGroup(group.getCalvaraGroupId());
		assertEquals(service.getGroup(group.getCalvaraGroupId()), null);
		assertEquals(service.getGroupByUserId(riley).getGroupName(), "CalvaraGroup");
	}

	/**
	 * Elements must be user DTOs or minimal contacts, since anything else fails the cast. Sorting
	 * makes the list comparable regardless of result order.
	 */
	static List<String> names(List<?> people) {
		List<String> names = new ArrayList<String>();
		for (Object person : people) {
			names.add(person instanceof CalvaraUserDTO ? ((CalvaraUserDTO) person).getFirstName() : ((ContactPersonMinimum) person).getFirstName());
		}
		java.util.Collections.sort(names);
		return names;
	}
}
