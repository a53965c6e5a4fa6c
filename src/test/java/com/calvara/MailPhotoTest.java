/*
 * Checks photo files and uploads, template mail, queued invitations and the cached client version
 * through the shared service. Mail is read back over IMAP from a local GreenMail server: inbox
 * logs in as the recipient and joins each message's subject and body with a newline. Invitations
 * are first written to calvara_invitation and mailed later by a dispatcher, so the tests poll with
 * eventually for the sent status and the inbox. Tests that move a template or config row aside
 * change its id and restore it in finally.
 */
package com.calvara;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.calvara.dto.CalvaraInvitationDTO;
import com.calvara.dto.RecipientDTO;
import com.calvara.exception.CalvaRaProviderException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import net.sf.ehcache.CacheManager;

import org.testng.annotations.Test;

/** Photos on S3, mail and invitations through GreenMail, and the client version. */
public class MailPhotoTest extends ServicesTestBase {

	/** Subject and body of the mails in the address's GreenMail inbox. */
	private static List<String> inbox(String address) throws Exception {
		// The folder opens read-only and closes without expunging. The finally block closes the
		// store even when reading throws.
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("127.0.0.1", 3143, address, "any");
		try {
			Folder folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			List<String> mails = new ArrayList<String>();
			for (Message message : folder.getMessages()) {
				mails.add(message.getSubject() + "\n" + message.getContent());
			}
			folder.close(false);
			return mails;
		} finally {
			store.close();
		}
	}

	/**
	 * The address doubles as the display name, so each recipient needs only one string.
	 */
	private static RecipientDTO recipient(String address) {
		RecipientDTO recipient = new RecipientDTO();
		recipient.setRecipientMailId(address);
		recipient.setRecipientName(address);
		return recipient;
	}

	@Test
	public void photosAreUploadedToTheBucketAndWrittenFromBase64OrUrl() throws Exception {
		// The bytes are written to a file and then copied through a file URL, and both copies must
		// hold the same four bytes.
		File image = service.createImageFromBase64("target/photo-" + System.nanoTime(), new byte[] { 1, 2, 3, 4 });
		assertEquals(Files.readAllBytes(image.toPath()), new byte[] { 1, 2, 3, 4 });
		File copy = service.createImageFromUrl("target/copy-" + System.nanoTime(), image.toURI().toURL().toString());
		assertEquals(Files.readAllBytes(copy.toPath()), new byte[] { 1, 2, 3, 4 });

		String id = "photo" + System.nanoTime();
		// The URL is built from the bucket and id plus .jpg and returned at once. The transfer
		// finishes later, writing the object under target and deleting the local copy, so the test
		// waits for both.
		assertEquals(service.uploadPhoto(id, copy), "https://s3.amazonaws.com/calvara-photos/" + id + ".jpg");
		final File stored = new File("target/standins/s3/calvara-photos/" + id + ".jpg");
		assertTrue(eventually(() -> stored.exists() && !copy.exists()));
		assertEquals(Files.readAllBytes(stored.toPath()), new byte[] { 1, 2, 3, 4 });
		// An unreadable URL yields null rather than an exception.
		assertTrue(service.createImageFromUrl("target/none", "file:/no/such/file") == null);

		// a failed upload is reported, not given a URL; every upload shares one client and thread pool
		try {
			service.uploadPhoto("missing" + System.nanoTime(), new File("target/no-such-photo.jpg"));
			fail();
		} catch (CalvaRaProviderException expected) {
		}
		// Exactly one live thread named as the first transfer worker shows that no second pool was
		// created.
		assertEquals(Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("s3-transfer-manager-worker-1")).count(), 1L);
	}

	@Test
	public void templateMailReachesEachGoodAddress() throws Exception {
		// The malformed middle address is skipped, and the other two each get one mail. A two-word
		// sender name is shortened to the first word plus the second word's initial, in both the
		// subject and the HTML body.
		service.sendMail(Arrays.asList(recipient("first.mail@mail.example"), recipient("not an address@@"), recipient("second.mail@mail.example")), "Uma Tate");
		for (String address : new String[] { "first.mail@mail.example", "second.mail@mail.example" }) {
			List<String> mails = inbox(address);
			assertEquals(mails.size(), 1);
			assertTrue(mails.get(0).startsWith("Uma T invites you to 20@"), mails.get(0));
			assertTrue(mails.get(0).contains("<p>Uma T invites you"), mails.get(0));
		}
		// A dollar sign that starts the second word becomes the initial and must appear literally
		// in the subject.
		service.sendMail(Arrays.asList(recipient("dollar.mail@mail.example")), "Uma $tate");
		assertTrue(inbox("dollar.mail@mail.example").get(0).startsWith("Uma $ invites you"));
		// testServiceCall sends one fixed mail, whose shortened sender name the next line expects.
		service.testServiceCall();
		assertTrue(inbox("alex.sample@mail.example").get(0).startsWith("Sam S invites you"));
	}

	@Test
	public void invitationsAreQueuedAndSentByTheDispatcher() throws Exception {
		String uma = signIn("uma");
		// With template 2 renamed, the chat invitation fails with the provider exception.
		// Restoring the id lets the retry and later tests find it.
		jdbc.update("update email_template set email_template_id = 902 where email_template_id = 2");
		try {
			service.sendInvitationMailForChat(uma, FriendsTest.invitation("1022", "Val", "val.chat@mail.example", false));
			fail();
		} catch (CalvaRaProviderException expected) {
		} finally {
			jdbc.update("update email_template set email_template_id = 2 where email_template_id = 902");
		}
		service.sendInvitationMailForChat(uma, FriendsTest.invitation("1022", "Val", "val.chat@mail.example", false));
		// The too-short address is not queued, so the first count covers one chat row and one
		// friend row.
		service.sendInvitationMailAtAddFriends(uma, "Uma", Arrays.asList(FriendsTest.invitation("1022", "Val", "val.friend@mail.example", false),
				FriendsTest.invitation("1021", "Short", "a@b", false), FriendsTest.invitation("1022", "Vi $1", "dollar.val@mail.example", false)));
		assertEquals(jdbc.queryForObject("select count(*) from calvara_invitation where recipient_email in ('val.chat@mail.example', 'val.friend@mail.example')", Integer.class), Integer.valueOf(2));
		assertEquals(jdbc.queryForObject("select count(*) from calvara_invitation where recipient_email = 'a@b'", Integer.class), Integer.valueOf(0));

		// The dispatcher runs on its own schedule. The test polls until both rows carry status 1
		// before reading the inboxes.
		assertTrue(eventually(() -> jdbc.queryForObject("select count(*) from calvara_invitation where status = 1 and recipient_email like 'val.%'", Integer.class) == 2));
		String chat = inbox("val.chat@mail.example").get(0);
		assertTrue(chat.startsWith("Uma T wants to chat with you"), chat);
		assertTrue(chat.contains("Hi Val, Uma Tate (Uma T) sent you a chat message"), chat);
		String friend = inbox("val.friend@mail.example").get(0);
		assertTrue(friend.startsWith("Uma T added you as a friend"), friend);
		assertFalse(friend.contains("#"), friend);
		assertTrue(eventually(() -> !inbox("dollar.val@mail.example").isEmpty()));
		// A dollar sign followed by a digit in the recipient name is kept literally in the
		// greeting.
		assertTrue(inbox("dollar.val@mail.example").get(0).contains("Hi Vi $1,"));
	}

	@Test
	public void clientVersionComesFromConfigRowOneThenFromTheCache() throws Exception {
		CacheManager caches = bean(CacheManager.class);
		caches.getCache("config-cache").removeAll();
		// After the cache is cleared the version comes from config row 1. Once that row is
		// renamed, the cached value still answers, and only a fresh lookup after clearing again
		// fails.
		assertEquals(service.getClientVersion().getField1(), "1.0.4");
		jdbc.update("update calvara_config set calvara_config_id = 901 where calvara_config_id = 1");
		try {
			assertEquals(service.getClientVersion().getField1(), "1.0.4");
			caches.getCache("config-cache").removeAll();
			service.getClientVersion();
			fail();
		} catch (CalvaRaProviderException expected) {
		} finally {
			jdbc.update("update calvara_config set calvara_config_id = 1 where calvara_config_id = 901");
		}
	}
}
