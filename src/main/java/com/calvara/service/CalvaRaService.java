/*
 * Declares the operations the rest of the program calls for accounts, contacts, friend mappings,
 * groups, chat rooms and messages, stream comments, tokens, devices, photos and invitations,
 * leaving storage and delivery to its implementations. Most identifiers arrive as String user,
 * room and contact ids, while the stream-comment operations take long user and post indexes and
 * the social-network lookups take a Long. Many chat operations pair a roomId with a long start
 * index, and several write paths also take a list of CacheDTO entries, which writeQueueToCache
 * accepts on its own. Six methods declare no checked exception, so callers need not catch
 * CalvaRaProviderException for them.
 */
package com.calvara.service;

import com.calvara.dto.CacheDTO;
import com.calvara.dto.RecipientDTO;
import com.calvara.dto.CalvaraInvitationDTO;
import com.calvara.dto.chat.ChatMessageDTO;
import com.calvara.dto.chat.ChatRoomBatchResponseDTO;
import com.calvara.dto.chat.ChatRoomDTO;
import com.calvara.dto.chat.ChatRoomSearchCriteriaDTO;
import com.calvara.dto.streams.CommentDTO;
import com.calvara.dto.streams.PrivateBlockDTO;
import com.calvara.dto.streams.PublicPostDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.ChatMessage;
import com.calvara.model.ContactPerson;
import com.calvara.model.ContactPersonMinimum;
import com.calvara.model.FriendLocation;
import com.calvara.model.FriendsMapping;
import com.calvara.model.JanrainUser;
import com.calvara.model.PrivateComment;
import com.calvara.model.Rooms;
import com.calvara.model.Token;
import com.calvara.model.CalvaraChatMessage;
import com.calvara.model.CalvaraConfig;
import com.calvara.model.CalvaraDevice;
import com.calvara.model.CalvaraGroup;
import com.calvara.model.CalvaraUser;

import java.io.File;
import java.util.List;

/**
 * Service contract for the application's users, contacts, friends, groups, chat rooms, comments,
 * tokens, devices and invitations. Every method that declares CalvaRaProviderException reports
 * failures through it rather than through other checked exceptions.
 */
public interface CalvaRaService {

	/**
	 * Takes both the application's own user object and the Janrain profile, so a caller
	 * registering from a Janrain login supplies both at once; convertJanrainUserToCalvaraUser
	 * offers the mapping from JanrainUser alone.
	 */
	public CalvaraUser addCalvaRaUser(CalvaraUser calvaraUser, JanrainUser janrainUser)
			throws CalvaRaProviderException;

	/**
	 * One of several user lookups that all return CalvaraUser: this one by the id passed as
	 * contact_id, getCalvaRaUserByEMail by address, getUser by userId and getUserBySocialNetworkId
	 * by a network id.
	 */
	public CalvaraUser getCalvaRaUserByID(String contact_id)
			throws CalvaRaProviderException;

	public CalvaraUser getCalvaRaUserByEMail(String email)
			throws CalvaRaProviderException;

	public CalvaraUser getUser(String userId)throws CalvaRaProviderException;

	/**
	 * The network id is a boxed Long here and in getContactPersonBySocialNetworkId, so null is a
	 * value the type allows.
	 */
	public CalvaraUser getUserBySocialNetworkId(Long socialNetworkId) throws CalvaRaProviderException;

	/**
	 * Returns a single CalvaraGroup for a user, while getGroup below takes the group's own id.
	 */
	public CalvaraGroup getGroupByUserId(String userId)throws CalvaRaProviderException;

	public CalvaraGroup getGroup(String groupId)throws CalvaRaProviderException;

	/**
	 * saveGroup and updateGroup both take and return a whole CalvaraGroup, while deleteGroup needs
	 * only the id.
	 */
	public CalvaraGroup saveGroup(CalvaraGroup group)throws CalvaRaProviderException;

	public CalvaraGroup updateGroup(CalvaraGroup group)throws CalvaRaProviderException;

	public void deleteGroup(String groupId)throws CalvaRaProviderException;

	public ContactPerson getContactPersonBySocialNetworkId(Long socialNetworkId) throws CalvaRaProviderException;

	/**
	 * Returns the Janrain profile rather than a CalvaraUser; convertJanrainUserToCalvaraUser maps
	 * it across.
	 */
	public JanrainUser getUserByToken(final String token) throws CalvaRaProviderException;

	/**
	 * This overload takes an API key and an identifier; the single-argument getContacts below
	 * takes a userId instead, and both return full ContactPerson lists.
	 */
	public List<ContactPerson> getContacts(final String apiKey,final String identifier)throws CalvaRaProviderException;

	public CalvaraUser addCalvaRaUserByContactPerson(ContactPerson contactPersonForMapping,CalvaraUser calvaraUserForMapping)throws CalvaRaProviderException;

	public CalvaraUser saveUser(CalvaraUser calvaraUser)throws CalvaRaProviderException;

	public List<CalvaraUser> getCalvaRaFriends(String userId)throws CalvaRaProviderException;

	/**
	 * Returns the reduced ContactPersonMinimum form; getMinContact and getMinCalvaRaUser produce
	 * the same type from contact or user lists the caller already holds.
	 */
	public List<ContactPersonMinimum> getOptimizedContactList(String userId)throws CalvaRaProviderException;

	public List<ContactPerson> getContacts(String userId)throws CalvaRaProviderException;

	public List<ContactPersonMinimum> getMinContact(List<ContactPerson> contacts)throws CalvaRaProviderException;

	public List<ContactPersonMinimum> getMinCalvaRaUser(List<CalvaraUser> calvaraUsers)throws CalvaRaProviderException;

	public ContactPerson getContact(String contactId) throws CalvaRaProviderException;

	/**
	 * Links the given user to the contact id and returns the resulting FriendsMapping.
	 */
	public FriendsMapping doFriendsMapping(CalvaraUser calvaraUserForMapping, String contactId) throws CalvaRaProviderException;

	public void removeContactPerson(String contactId) throws CalvaRaProviderException;

	/**
	 * Undoes a mapping by userId and contact identifier and returns a ContactPerson, while
	 * removeFriendMappingWithoutContact reports only a boolean.
	 */
	public ContactPerson removeFriendMapping(String userId,String contact_identifier)throws CalvaRaProviderException;

	public boolean removeFriendMappingWithoutContact(String userId,String contact_identifier)throws CalvaRaProviderException;

	public List<CalvaraUser> getDeletedFriend(String userId)throws CalvaRaProviderException;

	public void postInvitation (String domain,String email,String userId)throws CalvaRaProviderException;

	public void postInvitationToFacebookForAddFriend(String domain,String facebookId)throws CalvaRaProviderException;

	public List<ChatMessage> getAllChatByUserId(String userId)throws CalvaRaProviderException;

	public List<ContactPerson> synchFriend(String userId)throws CalvaRaProviderException;

	public void saveRoom(Rooms roomObj) throws CalvaRaProviderException;

	public List<Rooms> getRooms(String socialIdentity)throws CalvaRaProviderException;

	/**
	 * Takes a JID and a File and returns a String; the two image-creating methods below return
	 * File, which fits this method's second parameter.
	 */
	public String uploadPhoto(final String JID,final File file)throws CalvaRaProviderException;

	/**
	 * Neither this nor createImageFromUrl declares a checked exception.
	 */
	public File createImageFromBase64(String imageUrl,byte[] imageBytes);

	public File createImageFromUrl(String imageUrl, String fileName);

	public List<PublicPostDTO> getCachedStreamForUser(String userId) throws CalvaRaProviderException;

	/**
	 * Returns a boxed Boolean, as does setStatus, so null is a value the type allows.
	 */
	public Boolean likePost(String postId, String userId) throws CalvaRaProviderException;

	/**
	 * Stores a token and secret with a type for a user; getToken takes only the userId, so the
	 * type cannot be part of that lookup.
	 */
	public void saveToken(String userId, String token, String secret, String type) throws CalvaRaProviderException;

	public Token getToken(String userId) throws CalvaRaProviderException;

	public CalvaraUser convertJanrainUserToCalvaraUser(JanrainUser janrainUser);

	public void getTwitterStream(String keyword, String userId) throws CalvaRaProviderException;

	public List<PrivateComment> getPrivateCommentByUserId(String userId, String userId2) throws CalvaRaProviderException;

	public void updatePrivateCommentForSent(String userId) throws CalvaRaProviderException;

	public Boolean setStatus(String userId, String status) throws CalvaRaProviderException;

	public void unShareLocation(String userId) throws CalvaRaProviderException;

	public List<FriendLocation> getFriendsLocation(String userId) throws CalvaRaProviderException;

	/**
	 * Both chat-room searches take the same ChatRoomSearchCriteriaDTO; this one returns a batch
	 * response and getChatRoomsForCalvaraUser a plain list of ChatRoomDTO.
	 */
	public ChatRoomBatchResponseDTO getChatRoomsForUser(ChatRoomSearchCriteriaDTO chatRoomSearchCriteriaDTO) throws CalvaRaProviderException;

	public List<ChatRoomDTO> getChatRoomsForCalvaraUser(ChatRoomSearchCriteriaDTO chatRoomSearchCriteriaDTO) throws CalvaRaProviderException;

	/**
	 * Takes a conversation name, a first ChatMessageDTO, the participant ids, a source string and
	 * cache entries, and returns the new room as a ChatRoomDTO.
	 */
	public ChatRoomDTO createRoomIntl(String userId, String conversationName,
			ChatMessageDTO chatMessageDTO,List<String> userIdList, String source,List<CacheDTO> cacheDTOList) throws CalvaRaProviderException;

	/**
	 * Takes two id lists, userIdList and unReadUserIdList, together with the room id and its start
	 * index.
	 */
	public ChatMessageDTO saveMessageAndPushNotifications(String roomId, long starttIndex,
			ChatMessageDTO chatMessageDTO, List<String> userIdList,
			List<String> unReadUserIdList,
			String source, List<CacheDTO> cacheDTOList) throws CalvaRaProviderException;
	
	/**
	 * The useCache flag lets each caller choose; the other chat-room reads take no such flag.
	 */
	public ChatRoomDTO getChatMessagesInRoom(String roomId, long starttIndex, boolean useCache) throws CalvaRaProviderException;

	/**
	 * Removing and adding participants both address a room by id plus start index and take
	 * CacheDTO entries; only addParticipantsToRoom also takes a source string.
	 */
	public void removeParticipantsIntl(String roomId,long startIndex, List<String> participantIdList,List<CacheDTO> cacheDTOList)
			throws CalvaRaProviderException;

	public void addParticipantsToRoom(String roomId, long startIndex, List<String> participantList,String source,List<CacheDTO> cacheDTOList) throws CalvaRaProviderException;

	public List<ChatMessageDTO> getUnreadChatMessagesForUser(String userId,long startIndex) throws CalvaRaProviderException; 
	public void getReadChatMessagesForUser(String userId, long startIndex) throws CalvaRaProviderException; 

	/**
	 * markMessagesAsRead and markMessagesAsUnRead take the same room id, start index and list of
	 * Long message ids.
	 */
	public void markMessagesAsRead(String roomId, long startIndex, List<Long> messageIds) throws CalvaRaProviderException;

	public void markMessagesAsUnRead(String roomId, long startIndex,List<Long> messageIds) throws CalvaRaProviderException;

	public void sendMail(List<RecipientDTO> recipientDTOList, String content)throws CalvaRaProviderException;

	/**
	 * Addresses the room by a long index alone, without the roomId string the other chat-room
	 * operations take.
	 */
	public void leaveRoom(String participantId, long roomIndex)throws CalvaRaProviderException;

	public void testServiceCall() throws CalvaRaProviderException;

	/**
	 * Mixes long user and post indexes with a String name and a Facebook access token.
	 */
	public CommentDTO postComment(long userId,long postIndex, String userName,long startIndex, String content, String type,
			String facebookAccessToken) throws CalvaRaProviderException;
	
	/**
	 * Takes the user as a long and the participant as a String, and returns PrivateBlockDTO
	 * entries.
	 */
	public List<PrivateBlockDTO> getAllPrivateComments(long userId,String participantId) throws CalvaRaProviderException;
	public void getAllPrivateCommentsForPost(long postIndex,String commentedOnUserId) throws CalvaRaProviderException;

	/**
	 * Marking comments read is keyed on postIndex while markCommentsAsUnRead is keyed on userId;
	 * each has an all-comments variant taking just the userId.
	 */
	public void markCommentsAsRead(long postIndex, List<Long> postIdList) throws CalvaRaProviderException;
	
	public void markAllCommentsAsRead(long userId)throws CalvaRaProviderException;

	public void markCommentsAsUnRead(long userId, List<Long> postlist) throws CalvaRaProviderException;

	public void markAllCommentsAsUnRead(long userId) throws CalvaRaProviderException;

	/**
	 * Maps a list of user ids to one flat list of device token strings.
	 */
	public List<String> getDeviceTokensForUsers(List<String> userIds) throws CalvaRaProviderException;

	public void saveDevice(CalvaraDevice calvaraDevice,CalvaraUser calvaraUser) throws CalvaRaProviderException;

	public void setDeviceId(String userId, String deviceId, String deviceName, boolean activate) throws CalvaRaProviderException;

	public void markStreamItemAsRead(String userId, long parentId,String type,
			boolean itemRead) throws CalvaRaProviderException;

	public List<ChatMessageDTO> getNewChatMessageList(String userId,
			String lastChatMessageId) throws CalvaRaProviderException;

    public CalvaraConfig getClientVersion() throws CalvaRaProviderException;

	/**
	 * Unlike saveMessageAndPushNotifications, this takes no userIdList and returns the stored
	 * CalvaraChatMessage rather than a DTO.
	 */
	public CalvaraChatMessage saveMessage(String roomId, long startIndex,
			ChatMessageDTO chatMessageDTO, List<String> unReadUserIdList,
			String source, List<CacheDTO> cacheDTOList) throws CalvaRaProviderException;

	/**
	 * Accepts the same CacheDTO lists that the chat write methods take.
	 */
	public void writeQueueToCache(List<CacheDTO> cacheDTOList) throws CalvaRaProviderException;

	/**
	 * Declares no checked exception, unlike isCalvaRaFriend.
	 */
	public CalvaraUser getFriendData(String userId, String friendId);
	
	public void postFBWelcomeWallPost(String fbUserId) throws CalvaRaProviderException;

	public boolean isCalvaRaFriend(String userId, String emailId)throws CalvaRaProviderException;
	
	/**
	 * Declares no checked exception, while the two mail-sending invitation methods below do.
	 */
	public void postFBInvitationWallPost(String userId, List<CalvaraInvitationDTO> calvaraInvitationDTOList); 
	
	public void sendInvitationMailAtAddFriends(String userId, String actualEmailId,List<CalvaraInvitationDTO> calvaraInvitationDTOList)throws CalvaRaProviderException;

	public void sendInvitationMailForChat(String actualEmailId,CalvaraInvitationDTO calvaraInvitationDTO)throws CalvaRaProviderException;

	/**
	 * Takes no arguments, returns nothing and declares no checked exception.
	 */
	public void sendPendingInvitaionMails();
}
