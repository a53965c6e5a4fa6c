/*
 * Reads each listed user's Facebook stream with that user's token and keeps status posts with
 * non-blank text whose sender is in friendMap, turning them into PublicPostDTOs with comments and
 * likes. Posts are deduplicated across users, and the current user's own posts are dropped unless
 * another friend commented. Only posts from the last two days survive. The list replaces the
 * cached stream, keeping the read flags of posts already cached, and new posts start unread.
 * Afterwards the poll_initiated marker is removed and the cache flushed.
 */
package com.calvara.poller;

import com.restfb.types.Comment;
import com.restfb.types.NamedFacebookType;
import com.restfb.types.Post;
import com.calvara.dto.CalvaraUserDTO;
import com.calvara.dto.streams.CommentDTO;
import com.calvara.dto.streams.LikeDTO;
import com.calvara.dto.streams.PublicPostDTO;
import com.calvara.service.SocialNetworkService;
import com.calvara.util.DateFormatter;
import com.calvara.util.NameFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * Builds the current user's public stream from the status posts of friends in friendMap and stores
 * it in the cache under the user's calvara id.
 */
public class PollerTask implements Runnable {

	/**
	 * Its calvara id keys the cache entry and the poll_initiated marker, and its social network id
	 * decides which senders, commenters and likers are shown as "You".
	 */
	private CalvaraUserDTO currentUser;

	/**
	 * Keyed by numeric Facebook id. A post whose sender is absent is skipped, and an empty map
	 * yields an empty stream; a commenter absent here still appears but does not count as a friend
	 * comment.
	 */
	private Map<Long, CalvaraUserDTO> friendMap;

	/**
	 * Maps calvara user id to the token passed to getStream; users without an entry are skipped.
	 */
	private Map<String, String> tokens;

	/**
	 * Users whose streams are read, in order. Their posts all feed one list, so the same post seen
	 * through two users is kept once.
	 */
	private List<CalvaraUserDTO> users;

	private SocialNetworkService socialNetworkService;

	private Cache cache;

	public PollerTask(CalvaraUserDTO currentUser,
			Map<Long, CalvaraUserDTO> friendMap, Map<String, String> tokens,
			List<CalvaraUserDTO> users,
			SocialNetworkService socialNetworkService, Cache cache) {
		this.currentUser = currentUser;
		this.friendMap = friendMap;
		this.tokens = tokens;
		this.users = users;
		this.socialNetworkService = socialNetworkService;
		this.cache = cache;
	}

	/**
	 * Returns true when the post id is already in postMap or an equal post is already in the list.
	 * The list check catches copies met through another user's stream, because postMap is renewed
	 * for each user.
	 */
	private Boolean isPostAdded(List<PublicPostDTO> publicPostDTOList,
			Map<String, Boolean> postMap, Post post) {

		// A post already added by id, or one with the same owner, creation
		// time and message, is not added again
		Boolean isAdded = postMap.get(post.getId());
		if (isAdded != null) {
			return true;
		}

		for (PublicPostDTO addedPost : publicPostDTOList) {

			// Message data is stored untrimmed, so both sides are trimmed before comparing.
			if (post.getFrom().getId()
					.equals(addedPost.getPostOwnerSocialNetworkId())
					&& post.getCreatedTime().getTime() == addedPost
							.getCreatedTs()
					&& post.getMessage().trim().equals(addedPost.getMessageData().trim())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Any exception during collection or merge ends the run before the cache put, so the
	 * previously cached stream stays; the marker removal and flush after the try still run.
	 */
	public void run() {

		try {

			List<PublicPostDTO> publicPostDTOList = new ArrayList<PublicPostDTO>();
			for (CalvaraUserDTO user : users) {

				String token = tokens.get(user.getCalvaraUserId());

				if (token != null) {
					// Renewed for every user, so duplicates across users are caught only by the
					// content comparison in isPostAdded.
					Map<String, Boolean> postAdded = new HashMap<String, Boolean>();
					List<Post> posts = socialNetworkService.getStream(token);
					for (Post post : posts) {

						if ("status".equals(post.getType())) {

							String facebookId = post.getFrom().getId();
							if (friendMap.size() > 0) {

								// A sender id that is not numeric makes new Long throw
								// NumberFormatException, which ends the whole run through the
								// outer catch.
								CalvaraUserDTO friend = friendMap
										.get(new Long(facebookId));

								if (friend != null) {
									String message = post.getMessage();
									if (message != null
											&& message.trim().length() != 0) {

										Boolean isAdded = isPostAdded(
												publicPostDTOList, postAdded,
												post);
										if (!isAdded) {
											PublicPostDTO publicPostDTO = new PublicPostDTO();
											publicPostDTO
													.setActor2SocialNetworkId(""
															+ friend.getSocialNetworkId());
											publicPostDTO.setPrivateBlock(false);
											publicPostDTO.setPostId(post
													.getId());
											publicPostDTO.setMessageData(message
											);
											publicPostDTO
													.setCreatedTimeFormatted(DateFormatter
															.getTimeAgoFormatt(post
																	.getCreatedTime()
																	.getTime()));
											// createdTs holds the raw epoch milliseconds that
											// isPostAdded compares for equality; the formatted
											// text is only for display.
											publicPostDTO.setCreatedTs(post
													.getCreatedTime().getTime());

											// Compares calvara user ids, unlike the sender checks
											// below, which compare social network ids as strings.
											boolean postedByCurrentUser = friend
													.getCalvaraUserId()
													.equals(currentUser
															.getCalvaraUserId());

											publicPostDTO
													.setSenderCalvaraUserId(friend
															.getCalvaraUserId());
											publicPostDTO
													.setSenderPhotoUrl("http://graph.facebook.com/"
															+ post.getFrom()
																	.getId()
															+ "/picture?type=normal");
											publicPostDTO.setSource(post
													.getSource());
											publicPostDTO.setTimestamp(post
													.getUpdatedTime().getTime());
											publicPostDTO
													.setPostOwnerSocialNetworkId(post
															.getFrom().getId());
											publicPostDTO
													.setSocialNetworkId(post
															.getFrom().getId());
											// Compares the sender's string id with the current
											// user's social network id turned into a string. A
											// match marks the post as owned and labels the sender
											// "You".
											if (post.getFrom().getId()
													.equals(""
															+ currentUser
																	.getSocialNetworkId())) {
												publicPostDTO
														.setSenderNickName("You");
												publicPostDTO
														.setSenderName("You");
												publicPostDTO.setAsPostOwner();
											} else {
												publicPostDTO
														.setSenderName(post
																.getFrom()
																.getName());
												publicPostDTO
														.setSenderNickName(NameFormatter.getNickName(post
																.getFrom()
																.getName()));
												publicPostDTO
														.setAsNotPostOwner();
											}
											Post.Comments comments = post
													.getComments();

											// Set when any comment comes from a friendMap user
											// other than the current user; it decides below
											// whether the current user's own post is kept.
											boolean commentFromCalvaRaUser = false;
											if (comments != null) {

												List<Comment> commentList = comments
														.getData();

												List<CommentDTO> commentDTOList = new ArrayList<CommentDTO>();
												for (Comment fbComment : commentList) {
													CommentDTO commentDTO = new CommentDTO();
													commentDTO
															.setCreatedTS(fbComment
																	.getCreatedTime()
																	.getTime());
													commentDTO
															.setCreatedTimeFormatted(DateFormatter.getTimeAgoFormatt(fbComment
																	.getCreatedTime()
																	.getTime()));
													commentDTO.setAsPublic();
													commentDTO
															.setComment(fbComment
																	.getMessage());
													commentDTO
															.setCommentId(fbComment
																	.getId());

													if (fbComment
															.getFrom()
															.getId()
															.equals(""
																	+ currentUser
																			.getSocialNetworkId())) {
														commentDTO
																.setSenderName("You");
														commentDTO
																.setSenderNickName("You");
													} else {
														commentDTO
																.setSenderName(fbComment
																		.getFrom()
																		.getName());
														commentDTO
																.setSenderNickName(NameFormatter
																		.getNickName(fbComment
																				.getFrom()
																				.getName()));
													}

													commentDTO
															.setSenderPhotoUrl("http://graph.facebook.com/"
																	+ fbComment
																			.getFrom()
																			.getId()
																	+ "/picture?type=square");
													commentDTO
															.setSenderSocialNetworkId(fbComment
																	.getFrom()
																	.getId());

													CalvaraUserDTO commentedCalvaRaUser = friendMap
															.get(new Long(
																	commentDTO
																			.getSenderSocialNetworkId()));
													if (commentedCalvaRaUser != null
															&& !commentedCalvaRaUser
																	.getSocialNetworkId()
																	.equals(currentUser
																			.getSocialNetworkId())) {

														commentFromCalvaRaUser = true;
													}

													commentDTOList
															.add(commentDTO);
												}
												publicPostDTO
														.setCommentDTOList(commentDTOList);
											}

											// Example: a post by the current user with comments
											// only from themselves or from non-friends is skipped,
											// while a single comment by another friend keeps it.
											if (postedByCurrentUser
													&& !commentFromCalvaRaUser) {
												continue;
											}

											List<LikeDTO> likeDTOList = new ArrayList<LikeDTO>();
											Post.Likes fbLikes = post.getLikes();
											if (fbLikes != null) {
												List<NamedFacebookType> namedFacebookTypeList = fbLikes
														.getData();
												for (NamedFacebookType namedFacebookType : namedFacebookTypeList) {
													LikeDTO likeDTO = new LikeDTO();
													likeDTO.setFbProfileId(namedFacebookType
															.getId());
													if (namedFacebookType
															.getId()
															.equals(""
																	+ currentUser
																			.getSocialNetworkId())) {
														likeDTO.setName("You");
														likeDTO.setNickName("You");
													} else {
														likeDTO.setName(namedFacebookType
																.getName());
														likeDTO.setNickName(NameFormatter
																.getNickName(namedFacebookType
																		.getName()));
													}
													likeDTO.setProfilePicture("https://graph.facebook.com/"
															+ namedFacebookType
																	.getId()
															+ "/picture?type=square");

													likeDTOList.add(likeDTO);
												}
											}
											publicPostDTO
													.setLikeDTOList(likeDTOList);

											// only posts created within the last two days are kept
											try {
												Calendar currentCal = Calendar
														.getInstance();
												currentCal.setTime(new Date());
												currentCal.add(
														Calendar.DAY_OF_MONTH,
														-2);

												Calendar updatedCal = Calendar
														.getInstance();
												updatedCal.setTime(post
														.getCreatedTime());

												if (currentCal
														.compareTo(updatedCal) < 0) {

													publicPostDTOList
															.add(publicPostDTO);
													postAdded.put(post.getId(),
															true);
												}
											} catch (Exception e) {
												// A failure in the date check drops just this post,
												// and the loop goes on.
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// carry over the read state of posts already in the cache
			boolean noExistingEntries = false;
			// The list is never null here; the read-state merge is skipped when nothing was
			// collected.
			if (publicPostDTOList != null && publicPostDTOList.size() > 0) {

				Element element = cache.get(currentUser.getCalvaraUserId());

				if (element != null) {
					// Expects the list of PublicPostDTO written by the put below in an earlier
					// run.
					List<PublicPostDTO> existingData = (List<PublicPostDTO>) element
							.getValue();

					if (existingData != null && existingData.size() > 0) {

						for (PublicPostDTO newPost : publicPostDTOList) {

							boolean itemExists = false;
							for (PublicPostDTO existingItem : existingData) {
								// Posts are matched by post id only. Example: a cached p1 marked
								// read makes the new p1 read, while a new p2 with no match becomes
								// unread.
								if (newPost.getPostId().equals(
										existingItem.getPostId())) {
									itemExists = true;

									if (existingItem.isRead())
										newPost.setAsRead();
									else
										newPost.setAsUnRead();

									break;
								}
							}
							if (!itemExists) {
								newPost.setAsUnRead();
							}
						}
					} else {
						noExistingEntries = true;
					}
				} else {
					noExistingEntries = true;
				}
				if (noExistingEntries) {
					for (PublicPostDTO newPost : publicPostDTOList) {
						newPost.setAsUnRead();
					}
				}

			}

			// Replaces the cached stream even when the list is empty, so old posts that fell out
			// of the window or out of the stream disappear.
			cache.put(new Element(currentUser.getCalvaraUserId(),
					publicPostDTOList));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after both success and a caught exception, so the poll_initiated marker is cleared
		// either way.
		cache.remove(currentUser.getCalvaraUserId() + "poll_initiated");
		cache.flush();

	}
}
