/*
 * Drives the chat service through the base class's service, controller and JDBC helpers: rooms are
 * created and their members changed, messages are saved, read and pushed, live message lists are
 * drained per client, and the older tables are read back. Four users are signed in once and shared
 * by every test, so each test makes its own rooms and compares by room id.
 */
package com.calvara;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.calvara.dto.CacheDTO;
import com.calvara.dto.CalvaRaChatHistoryDTO;
import com.calvara.dto.CalvaraChatParticipantDTO;
import com.calvara.dto.chat.ChatMessageDTO;
import com.calvara.dto.chat.ChatRoomDTO;
import com.calvara.dto.chat.ChatRoomSearchCriteriaDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraChatMessage;
import com.calvara.model.PrivateComment;
import com.calvara.model.Rooms;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Rooms, messages and pushes, live delivery, and the older chat tables. */
public class ChatTest extends ServicesTestBase {

	private String rae;

	private String sam;

	private String tay;

	private String val;

	/**
	 * Runs once before the tests; signIn returns the user id that every service call takes.
	 */
	@BeforeClass
	public void people() throws Exception {
		rae = signIn("rae");
		sam = signIn("sam");
		tay = signIn("tay");
		val = signIn("val");
	}

	private static ChatMessageDTO message(String text) {
		ChatMessageDTO message = new ChatMessageDTO();
		message.setMessage(text);
		return message;
	}

	/**
	 * Rae always creates the room with Sam and Tay, starting it with the given text; the cache
	 * queue is discarded and the string id is returned as a long.
	 */
	private long createRoom(String name, String text) throws Exception {
		return Long.parseLong(service.createRoomIntl(rae, name, message(text), Arrays.asList(sam, tay), "rae-phone", new ArrayList<CacheDTO>()).getId());
	}

	/**
	 * Returns the room with this id as userId's search lists it, or null; given participants, only
	 * rooms holding them match, so a room of Rae, Sam and Tay is found by room(sam, id, tay, rae)
	 * but not by room(sam, id, val).
	 */
	private ChatRoomDTO room(String userId, long roomId, String... participants) throws Exception {
		for (ChatRoomDTO room : service.getChatRoomsForCalvaraUser(new ChatRoomSearchCriteriaDTO(userId, true, participants.length == 0 ? null : participants))) {
			if (room.getId().equals("" + roomId)) {
				return room;
			}
		}
		return null;
	}

	@Test
	public void roomsAreCreatedListedReadAndLeft() throws Exception {
		List<CacheDTO> queue = new ArrayList<CacheDTO>();
		// The creator counts as a participant, giving three, and the queue fills with cache
		// entries to be written later.
		ChatRoomDTO created = service.createRoomIntl(rae, "Weekend", message("Hi both"), Arrays.asList(sam, tay), "rae-phone", queue);
		assertEquals(created.getName(), "Weekend");
		assertEquals(created.getParticipants().size(), 3);
		assertFalse(queue.isEmpty());
		long roomId = Long.parseLong(created.getId());

		// The first message is unread for Sam but not for Rae, who sent it.
		assertTrue(room(sam, roomId).isFoundUnReadMsg());
		assertFalse(room(rae, roomId).isFoundUnReadMsg());
		assertEquals(room(sam, roomId).getLatestMessage(), "Hi both");
		assertNotNull(room(sam, roomId, tay, rae));
		assertNull(room(sam, roomId, val));
		// The count reported by getChatRoomsForUser must equal the number of rooms the other
		// search lists for the same user.
		assertEquals(service.getChatRoomsForUser(new ChatRoomSearchCriteriaDTO(sam, true)).getCount(), service.getChatRoomsForCalvaraUser(new ChatRoomSearchCriteriaDTO(sam, true)).size());

		// Fetching the messages with true leaves them read, so the room no longer reports unread
		// messages for Sam.
		ChatRoomDTO inRoom = service.getChatMessagesInRoom(sam, roomId, true);
		assertEquals(inRoom.getChatMessages().get(0).getMessage(), "Hi both");
		assertFalse(inRoom.getChatMessages().get(0).isUnreadStatus());
		assertFalse(room(sam, roomId).isFoundUnReadMsg());

		// Membership changes: Val is added, Tay removed, Sam leaves, and only the users still in
		// the room find it.
		service.addParticipantsToRoom(rae, roomId, Arrays.asList(val), "rae-phone", new ArrayList<CacheDTO>());
		assertNotNull(room(val, roomId));
		service.removeParticipantsIntl(rae, roomId, Arrays.asList(tay), new ArrayList<CacheDTO>());
		assertNull(room(tay, roomId));
		assertNotNull(room(sam, roomId));
		service.leaveRoom(sam, roomId);
		assertNull(room(sam, roomId));
		assertNotNull(room(rae, roomId));
		// Wren's sign-in gives an empty last name; her nick name is her first name
		ChatRoomDTO withWren = service.createRoomIntl(rae, "Names", message("Hi Wren"), Arrays.asList(signIn("wren")), "rae-phone", null);
		assertTrue(withWren.getParticipants().stream().anyMatch(p -> "Wren".equals(p.getParticipantNickName())));
		// Tay was removed above, so Tay can no longer add people, and Uma, never a member, cannot
		// post; both must fail with a provider exception.
		try {
			service.addParticipantsToRoom(tay, roomId, Arrays.asList(sam), "tay-phone", null);
			fail();
		} catch (CalvaRaProviderException expected) {
		}
		try {
			service.saveMessage(signIn("uma"), roomId, message("not in the room"), null, "uma-phone", null);
			fail();
		} catch (CalvaRaProviderException expected) {
		}
	}

	@Test
	public void messagesPushToOfflineDevicesAndAreMarkedRead() throws Exception {
		// Lines logged by the push logger stand for sent pushes; the list is synchronized because
		// they may be logged from another thread.
		final List<String> pushes = Collections.synchronizedList(new ArrayList<String>());
		AppenderSkeleton capture = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				pushes.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger("urbanairship").addAppender(capture);
		long roomId = createRoom("Pushes", "first");
		String created = service.getChatMessagesInRoom(rae, roomId, false).getCreated();
		// Device ids carry the room id so the log search below matches only this run's devices.
		controller.setDeviceId(sam, "sam-iphone-" + roomId, "iphone", true);
		controller.setDeviceId(tay, "tay-android-" + roomId, "android", true);
		// Marks Tay as available through the presence plugin over HTTP, so only Sam, who stays
		// offline, should get a push.
		HttpURLConnection online = (HttpURLConnection) new URL("http://127.0.0.1:8089/plugins/presence/status?type=available&jid=" + tay + "@127.0.0.1").openConnection();
		online.setRequestMethod("POST");
		assertEquals(online.getResponseCode(), 200);

		ChatMessageDTO sent = service.saveMessageAndPushNotifications(rae, roomId, message("Anyone there?"), Arrays.asList(sam, tay), null, "rae-phone", null);
		assertEquals(sent.getMessage(), "Anyone there?");
		// Waits for Sam's push, then pauses half a second so that any second push would arrive
		// before exactly one is counted.
		assertTrue(eventually(() -> pushes.toString().contains("sam-iphone-" + roomId)));
		Thread.sleep(500);
		// The appender is removed before the checks so later log lines neither change the count
		// nor reach other tests.
		Logger.getLogger("urbanairship").removeAppender(capture);
		assertEquals(pushes.size(), 1);
		assertTrue(pushes.get(0).contains("Anyone there?"));
		assertFalse(pushes.toString().contains("tay-android-" + roomId));

		CalvaraChatMessage saved = service.saveMessage(rae, roomId, message("Second"), null, "rae-phone", null);
		assertEquals(service.getChatMessagesInRoom(rae, roomId, false).getCreated(), created);
		List<ChatMessageDTO> unread = service.getUnreadChatMessagesForUser(sam, -1);
		assertTrue(texts(unread).containsAll(Arrays.asList("first", "Anyone there?", "Second")));
		// Marking by message id takes Second out of Sam's unread list, and marking it unread
		// brings it back; for Rae, the sender, it never counts as unread.
		service.markMessagesAsRead(sam, roomId, Arrays.asList(saved.getCalvaraMessageId()));
		assertFalse(texts(service.getUnreadChatMessagesForUser(sam, -1)).contains("Second"));
		service.getReadChatMessagesForUser(sam, -1);
		service.markMessagesAsUnRead(sam, roomId, Arrays.asList(saved.getCalvaraMessageId()));
		assertTrue(texts(service.getUnreadChatMessagesForUser(sam, -1)).contains("Second"));
		assertFalse(texts(service.getUnreadChatMessagesForUser(rae, -1)).contains("Second"));
	}

	private static List<String> texts(List<ChatMessageDTO> messages) {
		List<String> texts = new ArrayList<String>();
		for (ChatMessageDTO message : messages) {
			texts.add(message.getMessage());
		}
		return texts;
	}

	@Test
	public void liveDeliveryReachesOtherClientsOnly() throws Exception {
		long roomId = createRoom("Live", "before the clients");
		// Sam's first call on sam-phone returns nothing, since the room's first message was saved
		// before any client had asked; Rae then asks from two clients.
		assertTrue(service.getNewChatMessageList(sam, "sam-phone").isEmpty());
		service.getNewChatMessageList(rae, "rae-phone");
		service.getNewChatMessageList(rae, "rae-tablet");
		List<CacheDTO> queue = new ArrayList<CacheDTO>();
		service.saveMessage(rae, roomId, message("Live one"), null, "rae-phone", queue);
		// Messages reach the live lists only after the queue filled by saveMessage is written to
		// the cache.
		service.writeQueueToCache(queue);
		// Sam gets the message once, as unread; Rae's tablet gets it as read, Rae's sending phone
		// gets nothing, and a second call for Sam is empty.
		List<ChatMessageDTO> live = service.getNewChatMessageList(sam, "sam-phone");
		assertEquals(texts(live), Arrays.asList("Live one"));
		assertTrue(live.get(0).isUnreadStatus());
		assertFalse(service.getNewChatMessageList(rae, "rae-tablet").get(0).isUnreadStatus());
		assertTrue(service.getNewChatMessageList(sam, "sam-phone").isEmpty());
		assertTrue(service.getNewChatMessageList(rae, "rae-phone").isEmpty());

		// once Tay's entry is evicted and made anew, the old entry's sweep ends and leaves the new one
		Cache cache = bean(CacheManager.class).getCache("chat-cache");
		service.getNewChatMessageList(tay, "tay-phone");
		// Entries are keyed by user id plus the suffix _chat-cache; the old entry is kept so its
		// task can be run by hand after a new one is made.
		CalvaraChatParticipantDTO evicted = (CalvaraChatParticipantDTO) cache.get(tay + "_chat-cache").getObjectValue();
		cache.remove(tay + "_chat-cache");
		service.getNewChatMessageList(tay, "tay-phone");
		evicted.run();
		assertFalse(evicted.cancel(), "the sweep of an evicted entry goes on");
		assertNotNull(cache.get(tay + "_chat-cache"));
	}

	@Test
	public void olderChatTablesMakeTheHistory() throws Exception {
		// Saving a second Rooms with the same user and thread id merges into one row whose
		// participants are joined without repeats: sam,tay plus tay,val gives sam,tay,val.
		Rooms rooms = new Rooms();
		rooms.setCalvaraUserId(rae);
		rooms.setThreadId("thread-1");
		rooms.setParticipants("sam,tay");
		service.saveRoom(rooms);
		Rooms again = new Rooms();
		again.setCalvaraUserId(rae);
		again.setThreadId("thread-1");
		again.setParticipants("tay,val");
		service.saveRoom(again);
		assertEquals(service.getRooms(rae).size(), 1);
		assertEquals(service.getRooms(rae).get(0).getParticipants(), "sam,tay,val");

		jdbc.update("insert into chat_messages (chat_message_id, calvara_user_id, message, thread_id) values (?, ?, 'old chat', 'thread-1')", "chat-" + rae, rae);
		CalvaRaChatHistoryDTO history = controller.getChatHistory(rae);
		assertEquals(history.getRooms().get(0).getThreadId(), "thread-1");
		assertEquals(history.getChatMessages().get(0).getMessage(), "old chat");
		assertEquals(service.getAllChatByUserId(rae).size(), 1);

		// One sent and one unsent comment: all returns both, unsent only the second, and marking
		// it sent leaves unsent empty.
		jdbc.update("insert into private_comment (private_comment_id, to_user, post_id, message, is_sent) values (?, ?, 'p1', 'sent one', true)", "sent-" + rae, rae);
		jdbc.update("insert into private_comment (private_comment_id, to_user, post_id, message, is_sent) values (?, ?, 'p1', 'new one', false)", "new-" + rae, rae);
		assertEquals(service.getPrivateCommentByUserId(rae, "all").size(), 2);
		List<PrivateComment> unsent = service.getPrivateCommentByUserId(rae, "unsent");
		assertEquals(unsent.size(), 1);
		service.updatePrivateCommentForSent(unsent.get(0).getId());
		assertTrue(service.getPrivateCommentByUserId(rae, "unsent").isEmpty());
	}
}
