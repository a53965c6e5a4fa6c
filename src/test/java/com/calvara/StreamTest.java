/*
 * Exercises the merged private and public stream, likes, comments, read flags, wall invitations
 * and the Twitter read, checking feeds through the graph helper. A class-level setup signs in
 * three users and makes the first befriend the other two by social id, and every test relies on
 * that set. Each stream read starts a background poll of friends' feeds, tracked by a
 * streams-cache marker. polledStream waits for the marker to clear before and after reading, so
 * results reflect a finished poll. The service addresses comments and read flags by social id, and
 * friends and tokens by user id.
 */
package com.calvara;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.calvara.dao.TokenDao;
import com.calvara.dto.streams.BaseStreamItemDTO;
import com.calvara.dto.streams.CommentDTO;
import com.calvara.dto.streams.PrivateBlockDTO;
import com.calvara.dto.streams.PublicPostDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The merged stream, likes, status, comments, Facebook invitations and Twitter.
 * Kai (1015) has the friends Lee (1016) and Noa (1017); stubs/people.json gives Lee posts of
 * three days ago, of yesterday and one on Noa's wall.
 */
public class StreamTest extends ServicesTestBase {

	/**
	 * User ids are set once before the tests. The social ids 1015 to 1017 used in the service
	 * calls belong to the same three users.
	 */
	private String kai;

	private String lee;

	private String noa;

	@BeforeClass
	public void friends() throws Exception {
		kai = signIn("kai");
		lee = signIn("lee");
		noa = signIn("noa");
		// Only the first user gains friends here, since friendship is one-way.
		controller.addNewFriend(kai, new String[] { "1016", "1017" }, new String[0]);
	}

	/**
	 * The stream of Kai after a poll of the feeds has run. Each call starts a poll, which clears its
	 * marker when it ends; none is left running when this returns.
	 */
	private List<BaseStreamItemDTO> polledStream() throws Exception {
		final Cache cache = bean(CacheManager.class).getCache("streams-cache");
		// A poll is running while the cache holds the user id followed by poll_initiated.
		Condition pollEnded = () -> cache.get(kai + "poll_initiated") == null;
		// Waits out any poll an earlier test left running before starting a new one.
		assertTrue(eventually(pollEnded), "a poll left its marker");
		// This read may return items from before the poll it starts, so it is discarded, and a
		// second read is taken once the poll ends.
		controller.getPrivateAndPublicStream(kai, 1015);
		assertTrue(eventually(pollEnded), "the poll left its marker");
		List<BaseStreamItemDTO> stream = controller.getPrivateAndPublicStream(kai, 1015);
		// The second read starts another poll, so this waits again and none runs into the next
		// test.
		assertTrue(eventually(pollEnded));
		return stream;
	}

	private static List<String> messages(List<BaseStreamItemDTO> stream) {
		List<String> messages = new ArrayList<String>();
		for (BaseStreamItemDTO item : stream) {
			// Public posts give their text and private blocks give their comment with a private:
			// prefix. Any other item type fails the cast.
			messages.add(item instanceof PublicPostDTO ? ((PublicPostDTO) item).getMessageData() : "private:" + ((PrivateBlockDTO) item).getComment());
		}
		return messages;
	}

	private PublicPostDTO post(List<BaseStreamItemDTO> stream, String message) {
		for (BaseStreamItemDTO item : stream) {
			// Returns the first public post whose text matches exactly, or null.
			if (item instanceof PublicPostDTO && ((PublicPostDTO) item).getMessageData().equals(message)) {
				return (PublicPostDTO) item;
			}
		}
		return null;
	}

	@Test
	public void streamHoldsFriendsRecentStatusPostsOnceNewestFirst() throws Exception {
		assertTrue(service.setStatus(lee, "Lee's status of today"));
		assertTrue(service.setStatus(kai, "Kai's own status"));
		List<BaseStreamItemDTO> stream = polledStream();
		List<String> messages = messages(stream);
		// The stream is newest first. The three-day-old post falls outside it, and the user's own
		// status is absent because no friend has commented on it.
		assertTrue(messages.indexOf("Lee's status of today") < messages.indexOf("Lee's news of yesterday"), messages.toString());
		assertFalse(messages.contains("Lee's news of three days ago"));
		assertFalse(messages.contains("Kai's own status"));
		// The wall post reaches the poll through both friends' feeds but must appear once. The
		// trim ignores whitespace around its text.
		assertEquals(messages.stream().filter(m -> m.trim().equals("See you soon, Noa")).count(), 1L);
		assertTrue(post(stream, "Lee's status of today").isUnRead());
		assertEquals(post(stream, "Lee's status of today").getSenderName(), "Lee Nash");

		// the tokens read for the poll hold Kai's own, though no one has Kai as a friend
		List<String> tokens = new TransactionTemplate(bean(PlatformTransactionManager.class)).execute(status -> {
			List<String> accessTokens = new ArrayList<String>();
			for (Token token : bean(TokenDao.class).getTokensForFriendsAndUser(kai)) {
				accessTokens.add(token.getAccessToken());
			}
			return accessTokens;
		});
		assertTrue(tokens.containsAll(Arrays.asList("fb-kai", "fb-lee", "fb-noa")), tokens.toString());

		// a status set right after a poll comes with the next one
		service.setStatus(lee, "Lee's second status");
		assertTrue(messages(polledStream()).contains("Lee's second status"));
	}

	@Test
	public void ownPostsCountOnceAFriendCommentsAndReadFlagsCarryOver() throws Exception {
		service.setStatus(kai, "Kai asks a question");
		// The newest entry of the user's own feed is the status just set, and its id is the post
		// id used below.
		String question = graph("me/feed", "kai").getJSONArray("data").getJSONObject(0).getString("id");
		// The first social id is the commenter and the fourth the post owner. A friend's comment
		// is what brings this own post into the stream.
		service.postComment(1017, 1015, question, 1015, "question", "Noa answers", "public");
		assertTrue(service.likePost(lee, question));
		List<BaseStreamItemDTO> stream = polledStream();
		PublicPostDTO asked = post(stream, "Kai asks a question");
		assertNotNull(asked, messages(stream).toString());
		assertEquals(asked.getCommentDTOList().get(0).getComment(), "Noa answers");
		assertEquals(asked.getLikeDTOList().get(0).getName(), "Lee Nash");
		assertTrue(asked.isPostOwner());

		// A read flag set on a post id survives a later poll, while items new in that poll arrive
		// unread.
		service.markStreamItemAsRead(kai, 1015, question, false);
		assertTrue(post(controller.getPrivateAndPublicStream(kai, 1015), "Kai asks a question").isRead());
		service.setStatus(lee, "Lee after the read mark");
		stream = polledStream();
		assertTrue(post(stream, "Kai asks a question").isRead());
		assertTrue(post(stream, "Lee after the read mark").isUnRead());
	}

	@Test
	public void likesStatusAndPublicComments() throws Exception {
		service.setStatus(noa, "Noa likes to be liked");
		JSONObject posted = graph("me/feed", "noa").getJSONArray("data").getJSONObject(0);
		assertEquals(posted.getString("message"), "Noa likes to be liked");
		String postId = posted.getString("id");
		// The controller like and the service like each count once, giving the two likes checked
		// on the feed.
		assertTrue(controller.likePost(kai, postId, "like"));
		assertTrue(service.likePost(lee, postId));
		CommentDTO comment = service.postComment(1015, 1017, postId, 1017, "likes", "Well liked", "public");
		assertTrue(comment.isPublic());
		JSONObject post = graph("me/feed", "noa").getJSONArray("data").getJSONObject(0);
		assertEquals(post.getJSONObject("likes").getInt("count"), 2);
		assertEquals(post.getJSONObject("comments").getJSONArray("data").getJSONObject(0).getString("message"), "Well liked");
		try {
			// An unknown commenter social id makes postComment throw.
			service.postComment(999999, 1017, postId, 1017, "nobody", "no user", "public");
			fail();
		} catch (CalvaRaProviderException expected) {
		}
	}

	@Test
	public void privateCommentsFormBlocksWithReadStatuses() throws Exception {
		String leePost = graph("me/feed", "lee").getJSONArray("data").getJSONObject(0).getString("id");
		// Both private comments stay off the owner's feed. The privatepublic one is also posted to
		// the feed named by the part of the post id before the underscore.
		CommentDTO first = service.postComment(1017, 1015, leePost, 1016, "Lee's post", "Just between us", "private");
		assertTrue(first.isPrivate());
		service.postComment(1015, 1017, leePost, 1016, "Lee's post", "Agreed", "private");
		CommentDTO both = service.postComment(1017, 1015, leePost, 1016, "Lee's post", "And Lee may see this", "privatepublic");
		assertTrue(graph(leePost.split("_")[0] + "/feed", "lee").toString().contains("And Lee may see this"));
		service.getAllPrivateCommentsForPost(1015, leePost);

		// The block shows its newest comment and is unread at first. It lists all three comments,
		// the first carrying the sender name with a status update suffix.
		PrivateBlockDTO block = block(service.getAllPrivateComments(1015, kai), leePost);
		assertEquals(block.getComment(), "And Lee may see this");
		assertTrue(block.isUnRead());
		assertEquals(block.getCommentDTOList().get(0).getSenderName(), "Lee Nash status update");
		assertEquals(block.getCommentDTOList().size(), 3);

		// Comment ids come back as strings, but the mark calls take numeric ids.
		long bothId = Long.parseLong(both.getCommentId());
		// Marking one comment sets the whole block's flag, and the mark-all calls act on every
		// comment for social id 1015. Marking the block id through the stream call makes it read
		// again.
		service.markCommentsAsRead(1015, Arrays.asList(bothId));
		assertTrue(block(service.getAllPrivateComments(1015, kai), leePost).isRead());
		service.markCommentsAsUnRead(1015, Arrays.asList(bothId));
		assertTrue(block(service.getAllPrivateComments(1015, kai), leePost).isUnRead());
		service.markAllCommentsAsRead(1015);
		assertTrue(block(service.getAllPrivateComments(1015, kai), leePost).isRead());
		service.markAllCommentsAsUnRead(1015);
		service.markStreamItemAsRead(kai, 1015, block.getBlockId(), true);
		assertTrue(block(service.getAllPrivateComments(1015, kai), leePost).isRead());

		assertTrue(messages(controller.getPrivateAndPublicStream(kai, 1015)).contains("private:And Lee may see this"));
		// The post owner is not a party to the private thread, so no block exists for them.
		assertNull(block(service.getAllPrivateComments(1016, lee), leePost));
	}

	private PrivateBlockDTO block(List<PrivateBlockDTO> blocks, String postId) {
		for (PrivateBlockDTO block : blocks) {
			if (block.getPostId().equals(postId)) {
				return block;
			}
		}
		return null;
	}

	@Test
	public void facebookInvitationsArePostedOnFriendsWalls() throws Exception {
		// Each of the three calls posts to friends' feeds: a message, a join text for the
		// invitation asking for a wall post, and a group invitation.
		service.postInvitation(kai, lee, "unused");
		service.postInvitationToFacebookForAddFriend(kai, "1017");
		service.postFBInvitationWallPost(kai, Arrays.asList(FriendsTest.invitation("1016", "Lee", "lee.nash@mail.example", true)));
		JSONArray leeFeed = graph("me/feed", "lee").getJSONArray("data");
		assertTrue(leeFeed.toString().contains("Hey,you received a message from your friend Kai"));
		assertTrue(leeFeed.toString().contains("Hi Lee, join me on 20@"));
		assertTrue(graph("me/feed", "noa").toString().contains("Join my 20@ group"));
	}

	@Test
	public void twitterStreamIsReadWithTheOAuthPair() throws Exception {
		// A known token and secret pair reads without error, and an unknown pair throws the
		// provider exception.
		service.getTwitterStream("1015-twkai", "twkai-secret");
		try {
			service.getTwitterStream("99-nobody", "secret");
			fail();
		} catch (CalvaRaProviderException expected) {
		}
	}
}
