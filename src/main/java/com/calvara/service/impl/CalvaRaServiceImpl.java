/*
 * Service layer that joins the DAOs, the social-network service, the mailer, push notifications
 * and Ehcache into user, friend, contact, chat, private-comment, device and invitation operations.
 * Most methods load entities through a DAO, change or map them, and return DTOs. Chat mutations
 * all pass through roomActivity, which checks the actor, saves the message, toggles participant
 * status, creates per-participant message rows and appends CacheDTO entries to a list the caller
 * supplies. writeQueueToCache later moves those entries into per-user objects in "chat-cache" and
 * puts "userId_clientId" keys on a BlockingQueue kept in the same cache. Stream polling is
 * throttled through "streams-cache" and runs on a separate thread.
 */
package com.calvara.service.impl;

import com.calvara.constants.StandardStatusEnum;
import com.calvara.dao.ChatMessageDao;
import com.calvara.dao.ContactPersonDao;
import com.calvara.dao.ConversationDao;
import com.calvara.dao.EmailTemplateDao;
import com.calvara.dao.FriendsMappingDao;
import com.calvara.dao.GroupDao;
import com.calvara.dao.ParticipantDao;
import com.calvara.dao.ParticipantMessageDao;
import com.calvara.dao.PrivateCommentDao;
import com.calvara.dao.RoomsDao;
import com.calvara.dao.TokenDao;
import com.calvara.dao.CalvaraConfigDao;
import com.calvara.dao.CalvaraDeviceDao;
import com.calvara.dao.CalvaraInvitationDao;
import com.calvara.dao.CalvaraMessageDao;
import com.calvara.dao.CalvaraPrivateCommentDao;
import com.calvara.dao.UserDao;
import com.calvara.dto.CacheDTO;
import com.calvara.dto.PrivateCommentResponseDTO;
import com.calvara.dto.RecipientDTO;
import com.calvara.dto.CalvaraChatParticipantDTO;
import com.calvara.dto.CalvaraInvitationDTO;
import com.calvara.dto.CalvaraParticipantDTO;
import com.calvara.dto.CalvaraUserDTO;
import com.calvara.dto.chat.ChatMessageDTO;
import com.calvara.dto.chat.ChatRoomBatchResponseDTO;
import com.calvara.dto.chat.ChatRoomDTO;
import com.calvara.dto.chat.ChatRoomParticipantDTO;
import com.calvara.dto.chat.ChatRoomSearchCriteriaDTO;
import com.calvara.dto.streams.CommentDTO;
import com.calvara.dto.streams.PrivateBlockDTO;
import com.calvara.dto.streams.PublicPostDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.ChatMessage;
import com.calvara.model.ContactPerson;
import com.calvara.model.ContactPersonMinimum;
import com.calvara.model.EmailTemplate;
import com.calvara.model.FriendLocation;
import com.calvara.model.FriendsMapping;
import com.calvara.model.JanrainUser;
import com.calvara.model.PrivateComment;
import com.calvara.model.Rooms;
import com.calvara.model.Token;
import com.calvara.model.CalvaraChatMessage;
import com.calvara.model.CalvaraCommentBlock;
import com.calvara.model.CalvaraConfig;
import com.calvara.model.CalvaraDevice;
import com.calvara.model.CalvaraGroup;
import com.calvara.model.CalvaraInvitation;
import com.calvara.model.CalvaraParticipant;
import com.calvara.model.CalvaraParticipantMessage;
import com.calvara.model.CalvaraPrivateComment;
import com.calvara.model.CalvaraRoom;
import com.calvara.model.CalvaraUser;
import com.calvara.poller.PollerTask;
import com.calvara.service.AmazonService;
import com.calvara.service.PushNotificationService;
import com.calvara.service.SocialNetworkService;
import com.calvara.service.CalvaRaService;
import com.calvara.util.DateFormatter;
import com.calvara.util.FieldValidator;
import com.calvara.util.NameFormatter;
import com.calvara.util.CalvaraMailer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.testng.log4testng.Logger;

public class CalvaRaServiceImpl implements CalvaRaService {
	/**
	 * The logger comes from TestNG's log4testng package and carries all debug, info and error
	 * output of this class.
	 */
	private static Logger logger = Logger.getLogger(CalvaRaServiceImpl.class);
	private String INVITATION_FROM = null;
	private String INVITATION_TEMPLATE = null;
	private String INVITATION_LINK = null;
	private String INVITATION_SUBJECT =null;
	
	/**
	 * Set only through its setter. Every list result from a DAO is used only when both
	 * checkForNullOrEmpty and checkForEmptyListOrMap return false, so an empty list is handled the
	 * same way as null.
	 */
	private FieldValidator fieldValidator;

	/**
	 * Supplies the three caches used here: "streams-cache" for polled streams and poll markers,
	 * "chat-cache" for per-user chat state and the client queue, and "config-cache" for the
	 * version config.
	 */
	private CacheManager cacheManager;
	
	private PushNotificationService pushNotificationService;
	
	private CalvaraMailer calvaraMailer;
	
	/**
	 * Wall post templates with placeholders such as #FIRST_NAME#, #LAST_NAME# and
	 * #RECIPIENT_NAME#. The post methods replace these placeholders and turn &lt; and &gt; back
	 * into angle brackets before posting.
	 */
	private String fbPostWelcomeMessage;
	private String fbPostInvitationMessage;
	private String mailDataInvitationChat ;
	private String mailSubjInvitationChat ;
	
	public String getMailDataInvitationChat() {
		return mailDataInvitationChat;
	}
	public void setMailDataInvitationChat(String mailDataInvitationChat) {
		this.mailDataInvitationChat = mailDataInvitationChat;
	}
	public String getMailSubjInvitationChat() {
		return mailSubjInvitationChat;
	}
	public void setMailSubjInvitationChat(String mailSubjInvitationChat) {
		this.mailSubjInvitationChat = mailSubjInvitationChat;
	}

	public void setCalvaraMailer(CalvaraMailer calvaraMailer) {
		this.calvaraMailer = calvaraMailer;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public PushNotificationService getPushNotificationService() {
		return pushNotificationService;
	}

	public void setPushNotificationService(
			PushNotificationService pushNotificationService) {
		this.pushNotificationService = pushNotificationService;
	}

	public void setFieldValidator(FieldValidator fieldValidator) {
		this.fieldValidator = fieldValidator;
	}

	@Autowired
	private UserDao userDao;

	@Autowired
	private CalvaraPrivateCommentDao commentDao;

	@Autowired
	private CalvaraConfigDao configDao;
	
	@Autowired
	private CalvaraInvitationDao calvaraInvitationDao;
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public void setCommentDao(CalvaraPrivateCommentDao commentDao) {
		this.commentDao = commentDao;
	}

	public void setConfigDao(CalvaraConfigDao configDao) {
		this.configDao = configDao;
	}

	public CalvaraInvitationDao getCalvaraInvitationDao() {
		return calvaraInvitationDao;
	}

	public void setCalvaraInvitationDao(
			CalvaraInvitationDao calvaraInvitationDao) {
		this.calvaraInvitationDao = calvaraInvitationDao;
	}
	
	public EmailTemplateDao getEmailTemplateDao() {
		return emailTemplateDao;
	}

	public void setEmailTemplateDao(EmailTemplateDao emailTemplateDao) {
		this.emailTemplateDao = emailTemplateDao;
	}

	@Autowired
	private EmailTemplateDao emailTemplateDao;

	public void setConversationDao(ConversationDao conversationDao) {
		this.conversationDao = conversationDao;
	}

	public void setParticipantDao(ParticipantDao participantDao) {
		this.participantDao = participantDao;
	}

	public void setParticipantMessageDao(
			ParticipantMessageDao participantMessageDao) {
		this.participantMessageDao = participantMessageDao;
	}

	public void setCalvaraMessageDao(CalvaraMessageDao calvaraMessageDao) {
		this.calvaraMessageDao = calvaraMessageDao;
	}

	@Autowired
	private ConversationDao conversationDao;

	@Autowired
	private ParticipantDao participantDao;

	@Autowired
	private ParticipantMessageDao participantMessageDao;

	@Autowired
	private CalvaraMessageDao calvaraMessageDao;
	@Autowired
	private GroupDao groupDao;

	@Autowired
	private ContactPersonDao contactPersonDao;

	@Autowired
	private FriendsMappingDao friendsMappingDao;

	private SocialNetworkService socialNetworkService;

	@Autowired
	private ChatMessageDao chatMessageDao;

	public void setGroupDao(GroupDao groupDao) {
		this.groupDao = groupDao;
	}

	public void setContactPersonDao(ContactPersonDao contactPersonDao) {
		this.contactPersonDao = contactPersonDao;
	}

	public void setFriendsMappingDao(FriendsMappingDao friendsMappingDao) {
		this.friendsMappingDao = friendsMappingDao;
	}

	public void setSocialNetworkService(
			SocialNetworkService socialNetworkService) {
		this.socialNetworkService = socialNetworkService;
	}

	public void setChatMessageDao(ChatMessageDao chatMessageDao) {
		this.chatMessageDao = chatMessageDao;
	}

	@Autowired
	private AmazonService amazonService;

	public void setAmazonService(AmazonService amazonService) {
		this.amazonService = amazonService;
	}

	@Autowired
	private CalvaraDeviceDao calvaraDeviceDao;

	public void setCalvaraDeviceDao(CalvaraDeviceDao calvaraDeviceDao) {
		this.calvaraDeviceDao = calvaraDeviceDao;
	}

	/**
	 * Delegates straight to the DAO. getCalvaRaUserByID does the same lookup.
	 */
	public CalvaraUser getUser(String id) throws CalvaRaProviderException {
		return userDao.getUser(id);
	}

	@Autowired
	private RoomsDao roomsDao;

	public void setRoomsDao(RoomsDao roomsDao) {
		this.roomsDao = roomsDao;
	}

	@Autowired
	private PrivateCommentDao privateCommentDao;

	public void setPrivateCommentDao(PrivateCommentDao privateCommentDao) {
		this.privateCommentDao = privateCommentDao;
	}

	@Autowired
	private TokenDao tokenDao;

	public void setTokenDao(TokenDao tokenDao) {
		this.tokenDao = tokenDao;
	}

	/**
	 * The constructor only stores the four invitation settings. The DAOs and services are injected
	 * after construction, so no DAO may be called from here.
	 */
	public CalvaRaServiceImpl(String fromMailId, String invitationTemplate, String invitationLink, String invitationSubject) {
		INVITATION_FROM = fromMailId;
		INVITATION_TEMPLATE = invitationTemplate;
		INVITATION_LINK = invitationLink;
		INVITATION_SUBJECT = invitationSubject;
	}

	/**
	 * A user created here always gets a fresh random UUID and is marked active before the first
	 * save. The saved instance returned by the DAO is then used for the token step.
	 */
	public CalvaraUser addCalvaRaUser(CalvaraUser user, JanrainUser janrainUser)
			throws CalvaRaProviderException {
		logger.debug("Add Twenty user called");

		user.setCalvaraUserId(UUID.randomUUID().toString());
		user.setIsActive(true);
		user = userDao.saveUser(user);

		// saveToken looks up a token by the brand new id, finds none and creates a fresh Token row
		// that holds only the access token, with both OAuth fields left unset.
		this.saveToken(user.getCalvaraUserId(), janrainUser.getAccessToken(),
				null, null);
		return user;
	}

	public CalvaraUser getCalvaRaUserByID(String id)
			throws CalvaRaProviderException {
		return userDao.getUser(id);
	}

	public CalvaraUser getCalvaRaUserByEMail(String email)
			throws CalvaRaProviderException {
		return userDao.getCalvaRaUserByEmail(email);
	}

	/**
	 * Returns the first group the DAO lists for the user, or null when there is none.
	 * removeFriendMapping, removeFriendMappingWithoutContact and getDeletedFriend call
	 * getCalvaraGroupId on the result with no null check, so they need the user to have a group.
	 */
	public CalvaraGroup getGroupByUserId(String userId)
			throws CalvaRaProviderException {
		List<CalvaraGroup> groups = groupDao.getGroupByUserId(userId);
		if (!fieldValidator.checkForNullOrEmpty(groups)
				&& !fieldValidator.checkForEmptyListOrMap(groups)) {
			return groups.get(0);
		}
		return null;
	}

	public CalvaraGroup getGroup(String id) throws CalvaRaProviderException {
		return groupDao.getGroup(id);
	}

	public CalvaraGroup saveGroup(CalvaraGroup group)
			throws CalvaRaProviderException {
		return groupDao.saveGroup(group);
	}

	public CalvaraGroup updateGroup(CalvaraGroup group)
			throws CalvaRaProviderException {
		return groupDao.updateGroup(group);
	}

	public void deleteGroup(String id) throws CalvaRaProviderException {
		groupDao.deleteGroup(id);
	}

	public CalvaraUser getUserBySocialNetworkId(Long socialNetworkId)
			throws CalvaRaProviderException {
		return userDao.getUserBySocialNetworkId(socialNetworkId);
	}

	public ContactPerson getContactPersonBySocialNetworkId(Long socialNetworkId)
			throws CalvaRaProviderException {
		return contactPersonDao
				.getContactPersonBySocialNetworkId(socialNetworkId);
	}

	public JanrainUser getUserByToken(String token)
			throws CalvaRaProviderException {
		return this.socialNetworkService.getUser(token);
	}

	/**
	 * Pulls the user's contacts from the social network, gives each one a new UUID and saves them
	 * one at a time. The method does not compare them with stored contacts, unlike synchFriend. A
	 * failing save stops the loop and propagates, and contacts saved before it stay saved.
	 */
	public List<ContactPerson> getContacts(String identifier, String userId)
			throws CalvaRaProviderException {
		logger.debug("Add CalvaRa User Contacts");
		List<ContactPerson> contactPersonList = this.socialNetworkService
				.getUserByIdentifier(identifier,
						userDao.getUser(userId));
		List<ContactPerson> contactPersonInserted = new ArrayList<ContactPerson>();
		for (ContactPerson contactPerson : contactPersonList) {
			contactPerson.setContactId(UUID.randomUUID().toString());
			ContactPerson insertedContact = this.contactPersonDao
					.save(contactPerson);
			contactPersonInserted.add(insertedContact);
		}
		return contactPersonInserted;
	}

	/**
	 * Creates a placeholder account from a contact. It copies the profile fields and stores
	 * isActive false, which getMinContact later reads to report isCalvaraUser false for this
	 * person.
	 */
	public CalvaraUser addCalvaRaUserByContactPerson(ContactPerson contactPerson, CalvaraUser invitingUser) throws CalvaRaProviderException {
		CalvaraUser user = new CalvaraUser();
		user.setCalvaraUserId(UUID.randomUUID().toString());

		user.setIsActive(false);

		user.setFirstName(contactPerson.getFirstName());
		user.setLastName(contactPerson.getLastName());

		user.setMiddleName(contactPerson.getMiddleName());
		user.setEmail(contactPerson.getEmail());
		user.setPhoto(contactPerson.getPhoto());
		user.setCountry(contactPerson.getCountry());
		user.setLocality(contactPerson.getLocality());
		user.setRegion(contactPerson.getRegion());
		user.setFriendlyName(contactPerson.getFriendlyName());
		user.setMobilePhone(contactPerson.getMobilePhone());
		user.setPostalCode(contactPerson.getPostalCode());
		user.setSocialNetworkId(contactPerson.getSocialNetworkId());
		user.setStreetAddress(contactPerson.getStreetAddress());
		user.setIdentifier(contactPerson.getIdentifier());

		user = userDao.saveUser(user);

		return user;
	}

	public CalvaraUser saveUser(CalvaraUser user)
			throws CalvaRaProviderException {
		return userDao.saveUser(user);
	}

	/**
	 * Walks from user to group, then to friend mappings, then reloads each friend by id with one
	 * DAO call per friend. The result is an empty list, never null, when the user has no group or
	 * no mappings. getFriendsLocation and the stream poller depend on that.
	 */
	public List<CalvaraUser> getCalvaRaFriends(String userId)
			throws CalvaRaProviderException {

		List<CalvaraUser> friends = new ArrayList<CalvaraUser>();
		CalvaraGroup group = this.getGroupByUserId(userId);
		if (!fieldValidator.checkForNullOrEmpty(group)) {

			List<FriendsMapping> mappings = friendsMappingDao
					.getFriendsMappingByGroupId(group.getCalvaraGroupId());
			if (!fieldValidator.checkForNullOrEmpty(mappings)
					&& !fieldValidator.checkForEmptyListOrMap(mappings)) {
				for (FriendsMapping mapping : mappings) {
					String friendsId = mapping.getCalvaraUser()
							.getCalvaraUserId();
					CalvaraUser friend = this.getUser(friendsId);
					friends.add(friend);
				}
				return friends;
			}

		}

		return friends;
	}

	/**
	 * Read-only transaction. getContacts returns null when the user has no contacts, so the list
	 * is replaced here and the result is then an empty list.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public List<ContactPersonMinimum> getOptimizedContactList(String userId)
			throws CalvaRaProviderException 
	{
		
		List<ContactPerson> contacts = this.getContacts(userId);
		if(null == contacts) {contacts = new ArrayList<ContactPerson>();}
		return this.getMinContact(contacts);
	}

	/**
	 * Returns null rather than an empty list when the DAO finds nothing. Callers must check for
	 * null, as getOptimizedContactList and synchFriend do.
	 */
	public List<ContactPerson> getContacts(String userId)
			throws CalvaRaProviderException {
		List<ContactPerson> contacts = contactPersonDao
				.getContactByUserId(userId);
		if (!fieldValidator.checkForNullOrEmpty(contacts)
				&& !fieldValidator.checkForEmptyListOrMap(contacts)) {
			return contacts;
		}
		return null;
	}

	/**
	 * For each contact, looks up a user with the same social network id. isCalvaraUser becomes
	 * true for an active user and false for an inactive placeholder, and it is left unset when no
	 * user matches. Each contact costs one extra DAO query.
	 */
	public List<ContactPersonMinimum> getMinContact(List<ContactPerson> contacts)
			throws CalvaRaProviderException {

		List<ContactPersonMinimum> contactsMinimum = new ArrayList<ContactPersonMinimum>();
		if (!fieldValidator.checkForNullOrEmpty(contacts)) {
			for (ContactPerson contact : contacts) {
				ContactPersonMinimum contactMin = new ContactPersonMinimum();
				contactMin.setContactPersonId(contact.getContactId());
				contactMin.setFirstName(contact.getFirstName());
				contactMin.setLastName(contact.getLastName());
				contactMin.setPhotoUrl(contact.getPhoto());
				CalvaraUser calvaraUser = this
						.getUserBySocialNetworkId(contact.getSocialNetworkId());
				if (!fieldValidator.checkForNullOrEmpty(calvaraUser)) {
					if (calvaraUser.getIsActive()) {
						contactMin.setIsCalvaraUser(true);
					} else {
						contactMin.setIsCalvaraUser(false);
					}
				}
				contactsMinimum.add(contactMin);
			}
		}
		return contactsMinimum;
	}

	public ContactPerson getContact(String contactId)
			throws CalvaRaProviderException {
		return contactPersonDao.get(contactId);
	}

	/**
	 * Reloads both the group and the friend from the DAOs instead of using the passed friend
	 * object, so the mapping refers to persisted instances. The friend must already exist under
	 * its id.
	 */
	public FriendsMapping doFriendsMapping(CalvaraUser friend, String groupId)
			throws CalvaRaProviderException {
		FriendsMapping mapping = new FriendsMapping();
		mapping.setFriendsMappingId(UUID.randomUUID().toString());
		mapping.setCalvaraGroup(this.getGroup(groupId));
		mapping.setCalvaraUser(userDao.getUser(friend.getCalvaraUserId()));
		return friendsMappingDao.save(mapping);
	}

	public void removeContactPerson(String id)
			throws CalvaRaProviderException {
		contactPersonDao.remove(id);
	}

	/**
	 * Turns a friend back into a contact. The friend's profile is copied into a new ContactPerson
	 * owned by the group's user, the contact is saved, and only then is the mapping removed. The
	 * method throws when the pair has no mapping.
	 */
	public ContactPerson removeFriendMapping(String calvaRaUserid, String friendId) throws CalvaRaProviderException {
		CalvaraGroup group = this.getGroupByUserId(calvaRaUserid);
		FriendsMapping mapping = friendsMappingDao
				.getFriendMappingByFriendAndGroupId(group.getCalvaraGroupId(),
						friendId);
		if (!fieldValidator.checkForNullOrEmpty(mapping)) {

			CalvaraUser friend =userDao.getUser(friendId);
			
			ContactPerson contactPerson = new ContactPerson();
			contactPerson.setContactId(UUID.randomUUID().toString());
			contactPerson.setCountry(friend.getCountry());
			contactPerson.setEmail(friend.getEmail());
			contactPerson.setFirstName(friend.getFirstName());
			contactPerson.setFriendlyName(friend.getFriendlyName());
			contactPerson.setIdentifier(friend.getIdentifier());
			contactPerson.setLastName(friend.getLastName());
			contactPerson.setLocality(friend.getLocality());
			contactPerson.setMiddleName(friend.getMiddleName());
			contactPerson.setMobilePhone(friend.getMobilePhone());
			contactPerson.setPhoto(friend.getPhoto());
			contactPerson.setPostalCode(friend.getPostalCode());
			contactPerson.setRegion(friend.getRegion());
			contactPerson.setSocialNetworkId(friend.getSocialNetworkId());
			contactPerson.setStreetAddress(friend.getStreetAddress());
			// The new contact belongs to the group's owner, which is the user who is removing the
			// friend, not to the friend.
			contactPerson.setCalvaraUser(group.getCalvaraUser());
			
			this.contactPersonDao.save(contactPerson);
			
			this.friendsMappingDao.remove(mapping.getFriendsMappingId());
			
			return contactPerson;

		} else {
			throw new CalvaRaProviderException(
					"MAPPING NOT FOUND FOR GROUP ID : "
							+ group.getCalvaraGroupId()
							+ " AND FRIEND ID : " + friendId);
		}
	
	}

	/**
	 * Same lookup as removeFriendMapping but keeps no contact. It returns true after removal and
	 * throws when no mapping exists, so it never returns false.
	 */
	public boolean removeFriendMappingWithoutContact(String calvaRaUserid,
			String friendId) throws CalvaRaProviderException {
		CalvaraGroup group = this.getGroupByUserId(calvaRaUserid);

		FriendsMapping mapping = friendsMappingDao
				.getFriendMappingByFriendAndGroupId(group.getCalvaraGroupId(),
						friendId);
		if (!fieldValidator.checkForNullOrEmpty(mapping)) {
			this.friendsMappingDao.remove(mapping.getFriendsMappingId());
			return true;
		} else {
			throw new CalvaRaProviderException(
					"MAPPING NOT FOUND FOR GROUP ID : "
							+ group.getCalvaraGroupId()
							+ " AND FRIEND ID : " + friendId);
		}
	}

	/**
	 * Unlike getCalvaRaFriends, this returns null instead of an empty list when the group has no
	 * inactive mappings. Which mappings count as inactive is decided inside the DAO.
	 */
	public List<CalvaraUser> getDeletedFriend(String uuid)
			throws CalvaRaProviderException {
		CalvaraGroup group = this.getGroupByUserId(uuid);

		List<FriendsMapping> mappings = friendsMappingDao
				.getInActiveMapping(group.getCalvaraGroupId());
		if (!fieldValidator.checkForNullOrEmpty(mappings)
				&& !fieldValidator.checkForEmptyListOrMap(mappings)) {

			List<CalvaraUser> friends = new ArrayList<CalvaraUser>();
			for (FriendsMapping mapping : mappings) {
				String calvaraUserId = mapping.getCalvaraUser()
						.getCalvaraUserId();
				CalvaraUser user = this.getUser(calvaraUserId);
				friends.add(user);
			}
			return friends;
		}

		return null;
	}

	/**
	 * Uses the user id as contactPersonId and marks every entry as a user. A null list throws
	 * NullPointerException at the loop.
	 */
	public List<ContactPersonMinimum> getMinCalvaRaUser(
			List<CalvaraUser> users) throws CalvaRaProviderException {
		List<ContactPersonMinimum> contactsMinimum = new ArrayList<ContactPersonMinimum>();
		for (CalvaraUser user : users) {
			ContactPersonMinimum contactMin = new ContactPersonMinimum();
			contactMin.setContactPersonId(user.getCalvaraUserId());
			contactMin.setFirstName(user.getFirstName());
			contactMin.setLastName(user.getLastName());
			contactMin.setPhotoUrl(user.getPhoto());
			contactMin.setIsCalvaraUser(true);
			contactsMinimum.add(contactMin);
		}
		return contactsMinimum;
	}

	/**
	 * Every failure is logged and swallowed, including a missing user or a null token, which fails
	 * when getAccessToken is called. The caller cannot tell whether the invitation was posted. The
	 * friend's social network id is turned into a string by concatenating it with "".
	 */
	public void postInvitation(String calvaraUserId, String friendId,
			String message) throws CalvaRaProviderException {

		try {
			CalvaraUser user = this.getUser(calvaraUserId);
			Token token = this.getToken(user.getCalvaraUserId());
			CalvaraUser friend = this.getUser(friendId);
			socialNetworkService.postInvitationToFacebook(token.getAccessToken(),
					friend.getSocialNetworkId() + "", message,
					user.getFirstName());
		} catch (Exception e) {
			logger.error("CANNOT SEND INVITATION DUE TO FOLLOWING ERROR : "
					+ e.getMessage());
		}
	}

	/**
	 * Same pattern as postInvitation. It posts with the inviting user's access token to the given
	 * social network id, and any error is only logged.
	 */
	public void postInvitationToFacebookForAddFriend(String calvaraUserId,
			String socialNetworkId) throws CalvaRaProviderException {

		try {
			CalvaraUser user = this.getUser(calvaraUserId);
			Token token = this.getToken(user.getCalvaraUserId());
			this.socialNetworkService.postInvitationToFacebookForAddFriend(
					token.getAccessToken(), socialNetworkId);
		} catch (Exception e) {
			logger.error("CANNOT SEND INVITATION DUE TO FOLLOWING ERROR : "
					+ e.getMessage());
		}
	}

	public List<ChatMessage> getAllChatByUserId(String userId)
			throws CalvaRaProviderException {
		return chatMessageDao.getMessageByUserId(userId);
	}

	/**
	 * Writable transaction that stores contacts which have newly appeared on the social network.
	 * It returns only the contacts saved in this call, not the full contact list.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public List<ContactPerson> synchFriend(String userId)
			throws CalvaRaProviderException
	{

		List<CalvaraUser> oldFriends = this.getCalvaRaFriends(userId);

		List<ContactPerson> oldContacts = this.getContacts(userId);

		// Keys are social network ids. A contact and a friend with the same id share one key, and
		// the contact is put in second, so it wins. Only the presence of a key matters below.
		Map<Long, Object> allOldContacts = new HashMap<Long, Object>();

		if (!fieldValidator.checkForNullOrEmpty(oldFriends)) {
			for (CalvaraUser user : oldFriends) {
				allOldContacts.put(user.getSocialNetworkId(), user);
			}
		}
		if (!fieldValidator.checkForNullOrEmpty(oldContacts)) {
			for (ContactPerson contact : oldContacts) {
				allOldContacts.put(contact.getSocialNetworkId(), contact);
			}
		}

		CalvaraUser user = this.getCalvaRaUserByID(userId);
		
		// Contacts are fetched from the social network live on every sync, using the stored
		// identifier of the user.
		List<ContactPerson> newContact = this.socialNetworkService
				.getUserByIdentifier(user.getIdentifier(), user);
		
		// a result holding only the user himself means there are no contacts
		if (newContact != null && newContact.size() == 1
				&& newContact.get(0).getSocialNetworkId().equals(user.getSocialNetworkId())) {
			newContact = new ArrayList<ContactPerson>();
		}
		List<ContactPerson> contactsToSend = new ArrayList<ContactPerson>();
		// newContact must not be null here. The check above only replaces a result that holds the
		// user alone. Example: stored friends {10}, stored contacts {20}, fetched {10, 20, 30};
		// only 30 gets a UUID, is saved and is returned.
		for (ContactPerson contact : newContact) {
			Object contactToSend = allOldContacts.get(contact
					.getSocialNetworkId());
			if (fieldValidator.checkForNullOrEmpty(contactToSend)) {
				contact.setContactId(UUID.randomUUID().toString());

				// A save that fails, for example on a row that is already there, is logged and
				// skipped, so one bad contact does not stop the rest of the sync.
				try
				{
					contactPersonDao.save(contact);
					contactsToSend.add(contact);
				} catch (Exception e) {
					logger.info("ERRORRRRRRRRRR ====> "+contact.getFirstName() +" already added in contact_person");
				}
			}
		}

		return contactsToSend;
	}

	/**
	 * Merges participants into the room stored for this user and thread. When no room exists, the
	 * passed object is saved as a new room with a fresh UUID.
	 */
	public void saveRoom(Rooms rooms) {

		String userId = rooms.getCalvaraUserId();
		String threadId = rooms.getThreadId();

		Rooms room = roomsDao.getRooms(userId, threadId);
		if (room != null) {
			String participants = rooms.getParticipants();
			// Participants are a comma-separated string. The stored room must have a non-null
			// participant string for the merge below to work.
			String participantArray[] = participants.split(",");
			String oldParticipant = room.getParticipants();
			String participantToCompare = oldParticipant;

			for (String participant : participantArray) {
				// Wrapping both sides in commas stops partial matches, so "1" is not found inside
				// "11". The growing string is checked each time, so repeated ids in the input are
				// added once. Example: stored "a,b" with incoming "b,c,c" gives "a,b,c".
				if (("," + oldParticipant + ",").indexOf("," + participant + ",") == -1) {
					oldParticipant = oldParticipant + "," + participant;
				}
			}
			// Appending can only make the string longer, so a length change is a reliable sign
			// that something was added. A merge that changes nothing does not write to the
			// database.
			if (oldParticipant.length() != participantToCompare.length()) {
				room.setParticipants(oldParticipant);
				roomsDao.saveRoom(room);

			}

		} else {
			rooms.setRoomsId(UUID.randomUUID().toString());
			roomsDao.saveRoom(rooms);
		}

	}

	public List<Rooms> getRooms(String userId)
			throws CalvaRaProviderException {
		return roomsDao.getRooms(userId);
	}

	/**
	 * Any failure from amazonService is printed and rethrown as CalvaRaProviderException carrying
	 * only the message of the original exception.
	 */
	public String uploadPhoto(String fileName, File upload)
			throws CalvaRaProviderException {
		try {
			return amazonService.uploadPhoto(fileName, upload);
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("fileuploadfailed... 200");
			throw new CalvaRaProviderException(e.getMessage());
		}
	}

	/**
	 * The bytes are written exactly as they are passed in; no conversion happens here. The file
	 * name always gets a ".jpeg" suffix, and IO failures return null instead of throwing.
	 */
	public File createImageFromBase64(String fileName, byte[] base64) {

		Integer count = base64.length;
		// copyOf with the same length yields an identical copy, so the bytes written do not
		// change.
		base64 = Arrays.copyOf(base64, count);
		try {
			logger.info("File upload " + fileName);
			// The stream opens in append mode, so bytes from an earlier call with the same
			// fileName stay in the file and the new bytes follow them.
			FileOutputStream fstream = new FileOutputStream(fileName + ".jpeg",true);
			fstream.write(base64, 0, count);
			fstream.flush();
			fstream.close();
			try {
				// The thread blocks for three seconds after writing and before returning the File.
				// Interruption is ignored.
				Thread.sleep(3000);
			} catch (Exception e) {
			}
			return new File(fileName + ".jpeg");
		} catch (FileNotFoundException e) {
			logger.info("fileuploadfailed... 1");
			e.printStackTrace();

		} catch (IOException e) {
			logger.info("fileuploadfailed... 2");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Downloads srcUrl and appends it to fileName + ".jpeg", then sleeps three seconds like
	 * createImageFromBase64. A bad URL, a connection failure or a write failure all end in
	 * IOException and return null.
	 */
	public File createImageFromUrl(String fileName, String srcUrl)
	{
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			logger.info("File upload " + fileName);
			
			URL url = new URL(srcUrl);
			URLConnection uc = url.openConnection();
			bis = new BufferedInputStream(uc.getInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(fileName+".jpeg",true));
			int i;
			// Copies one byte per call, with the buffered streams absorbing the per-call cost. The
			// loop ends when read returns -1 at end of stream.
			while ((i = bis.read()) != -1) {
				bos.write(i);
			}
			bos.flush();
			
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
			}
			return new File(fileName + ".jpeg");
			
		} catch (FileNotFoundException e) {
			logger.info("fileuploadfailed... 1");
			e.printStackTrace();

		} catch (IOException e) {
			logger.info("fileuploadfailed... 2");
			e.printStackTrace();
		} finally 
		{
			// Both streams are closed whether the copy succeeded or not. A failure while closing
			// is printed and does not change the result.
			if (bis != null) 
			{
				try {
					bis.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (bos != null)
				try 
				{
					bos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}

		}

		return null;
	
	}

	private List<PrivateComment> getPrivateComment(String postId)
			throws CalvaRaProviderException {
		return privateCommentDao.getPrivateCommentByPostId(postId);
	}

	public void replyToPrivateComment(
			PrivateCommentResponseDTO privateCommentResponseDTO)
			throws CalvaRaProviderException {
	}

	/**
	 * Carries only the user id and the social network id, which is all the poller needs to key
	 * users.
	 */
	CalvaraUserDTO getCalvaraUserDTO(CalvaraUser user) {
		CalvaraUserDTO calvaraUserDTO = new CalvaraUserDTO();
		calvaraUserDTO.setCalvaraUserId(user.getCalvaraUserId());
		calvaraUserDTO.setSocialNetworkId(user.getSocialNetworkId());
		return calvaraUserDTO;
	}

	
	/**
	 * Starts a background poll of social streams for the user and friends at most once every
	 * 120000 ms (two minutes). It then returns whatever list is currently cached under userId,
	 * which comes from an earlier poll or is null before any result exists.
	 */
	public List<PublicPostDTO> getCachedStreamForUser(String userId) throws CalvaRaProviderException {
		// this should end up with lot of calls to all the social networks based
		// on the friendsize of the users
		CacheManager cacheMgr = getCacheManager();
		net.sf.ehcache.Cache cache = cacheMgr.getCache("streams-cache");
		try {
			long currentTs = System.currentTimeMillis();
			// The marker key is the user id followed by "poll_initiated". Its value is the start
			// time in milliseconds of the last poll.
			Element pollCheck = cache.get(userId + "poll_initiated");
			boolean skip = false;
			if (pollCheck != null) {
				// check for time diff
				Long timestamp = (Long) pollCheck.getObjectValue();
				// Example: a poll started at t=0, a call at t=90000 skips and a call at t=130000
				// starts a new poll. Math.abs also treats a marker stamped in the future as
				// recent.
				if (Math.abs(currentTs - timestamp) < 120000) {
					// interval too small, try again later
					skip = true;
				}
			}
			// The marker is written before any data is gathered, so calls that overlap during
			// gathering see it and skip.
			if (!skip) {
				cache.put(new Element(userId + "poll_initiated", new Long(
						currentTs)));
				// get friends
				List<CalvaraUser> friends = getCalvaRaFriends(userId);
				// get user dtos
				List<CalvaraUserDTO> friendDTOs = new ArrayList<CalvaraUserDTO>();
				// get user tokens
				Map<String, String> tokens = new HashMap<String, String>();
				// Friends with no stored token still go into friendDTOs and allUsers but get no
				// entry in tokens.
				if (friends != null) {
					for (CalvaraUser calvaraUser : friends) {
						friendDTOs.add(getCalvaraUserDTO(calvaraUser));
						Token token = getToken(calvaraUser.getCalvaraUserId());
						if (token != null) {
							tokens.put(calvaraUser.getCalvaraUserId(),
									token.getAccessToken());
						}
					}
				}
				CalvaraUser currentUser = getUser(userId);
				Token token = getToken(currentUser.getCalvaraUserId());
				if (token != null) {
					tokens.put(currentUser.getCalvaraUserId(),
							token.getAccessToken());
				}
				List<CalvaraUserDTO> allUsers = new ArrayList<CalvaraUserDTO>();
				allUsers.addAll(friendDTOs);
				CalvaraUserDTO currentUserDTO = getCalvaraUserDTO(currentUser);
				allUsers.add(currentUserDTO);
				// Keyed by social network id. The current user is added last, so the user's own
				// entry wins over a friend with the same id.
				Map<Long, CalvaraUserDTO> friendMap = new HashMap<Long, CalvaraUserDTO>();
				if (friendDTOs != null && friendDTOs.size() > 0) {
					for (CalvaraUserDTO friend : friendDTOs) {
						friendMap.put(friend.getSocialNetworkId(), friend);
					}
				}
				// add current user as well
				friendMap.put(currentUserDTO.getSocialNetworkId(),
						currentUserDTO);
				// now that we have all the required data, we need to kick off
				// poll for this particular user
				Thread t = new Thread(new PollerTask(currentUserDTO, friendMap,
						tokens, allUsers, socialNetworkService, cache));
				// A plain new Thread per poll, and this method does not wait for it. The poller
				// gets the cache instance and the social-network service.
				t.start();
			}
		} catch (Exception e) {
			// Clearing the marker on failure lets the next call try again at once instead of
			// waiting out the two minutes.
			cache.remove(userId + "poll_initiated");
			e.printStackTrace();
		}
		// Reads the result even when the poll was skipped, failed or is still running. This method
		// reads results only from the cache under userId, so it returns data only once something
		// has stored a list there.
		Element element = cache.get(userId);
		if (element != null) {
			return (List<PublicPostDTO>) element.getValue();
		} else {
			return null;
		}
	}

		
	/**
	 * Assumes that the data is cached already
	 * @param userId
	 * @param postId
	 */
	public void markPublicStreamsItemsAsRead(String userId, String postId) {
		// The cache and the element must already exist; when nothing is cached for userId the loop
		// is skipped.
		net.sf.ehcache.Cache cache = getCacheManager().getCache("streams-cache");
		Element element = cache.get(userId);
		if (element != null) {
			List<PublicPostDTO> postList = (List<PublicPostDTO>)element.getValue();
			// Every cached post whose id matches is marked, not just the first match. The post
			// objects are changed in place inside the cached list.
			for(PublicPostDTO post: postList) {
				if (post.getPostId().equals(postId)) {
					post.setAsRead();
				}
			}
		}
		/*
		 * The cached posts were mutated in place, so flush the cache to
		 * store them.
		 */
		cache.flush();
	}

	/**
	 * Finds the comments of one block addressed to the recipient and sets their status to 0.
	 * getAllPrivateComments treats status 1 as unread and anything else as read.
	 */
	public void markPrivateBlockAsRead(long blockId,
			long recipientSocialNetworkId) throws CalvaRaProviderException {

		List<CalvaraPrivateComment> calvaraPrivateCommentList = commentDao
				.getPrivateCommentsByBlocksId(blockId,
						recipientSocialNetworkId);

		List<Long> commentIds = new ArrayList<Long>();
		for (CalvaraPrivateComment calvaraPrivateComment : calvaraPrivateCommentList) {
			Long cId = calvaraPrivateComment.getPrivateCommentId();
			commentIds.add(cId);
		}

		// The status change only runs when at least one comment matched, so an unknown block or
		// recipient writes nothing.
		if (commentIds != null && commentIds.size() > 0)
			commentDao.changeStatus(commentIds, 0);

	}

	
	
	
	/**
	 * Builds two fixed sample recipients and sends them one mail through calvaraMailer. It reads
	 * nothing from the database even though it runs in a read-only transaction.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public void testServiceCall() throws CalvaRaProviderException {
		
		RecipientDTO recipientDTO1 =new RecipientDTO();
		recipientDTO1.setRecipientMailId("alex.sample@mail.example");
		recipientDTO1.setRecipientName("Alex S");
		
		RecipientDTO recipientDTO2 =new RecipientDTO();
		recipientDTO2.setRecipientMailId("jordan.sample@mail.example");
		recipientDTO2.setRecipientName("Jordan ");
		
		List<RecipientDTO> recipientDTOList =new ArrayList<RecipientDTO>();
		recipientDTOList.add(recipientDTO1);
		recipientDTOList.add(recipientDTO2);
		
		
		calvaraMailer.sendMail(recipientDTOList, "Sam Sample");
		
	}
	/**
	 * Requires a stored token for userId. A missing token fails with NullPointerException before
	 * the social network is called.
	 */
	public Boolean likePost(String userId, String postId)
			throws CalvaRaProviderException {
		Token token = this.getToken(userId);
		return socialNetworkService.likePost(token.getAccessToken(), postId);
	}

	/**
	 * Creates or updates the single token of a user. A null argument leaves the matching field as
	 * it was. Example: an existing token with access token A and OAuth values set, called with (B,
	 * null, null), ends with access token B and its OAuth values unchanged.
	 */
	public void saveToken(String userId, String accessToken,String oauthToken, String oauthSecret) throws CalvaRaProviderException {
		Token token = this.getToken(userId);
		if (fieldValidator.checkForNullOrEmpty(token)) {
			token = new Token();
			if (accessToken != null)
				token.setAccessToken(accessToken);
			if (oauthToken != null)
				token.setOauthToken(oauthToken);
			if (oauthSecret != null)
				token.setOauthTokenSecret(oauthSecret);
			// A new token is linked to the user loaded by id, so the user must already be saved.
			// This is why addCalvaRaUser saves the user before calling here.
			token.setCalvaraUser(userDao.getUser(userId));
			token.setTokenId(UUID.randomUUID().toString());

		} else {
			if (accessToken != null)
				token.setAccessToken(accessToken);
			if (oauthToken != null)
				token.setOauthToken(oauthToken);
			if (oauthSecret != null)
				token.setOauthTokenSecret(oauthSecret);
		}
		// One DAO call saves both new and updated tokens; a new token gets a fresh UUID first.
		tokenDao.saveToken(token);
	}

	public Token getToken(String userId) throws CalvaRaProviderException {
		return tokenDao.getToken(userId);
	}

	/**
	 * Copies the listed profile fields, the active flag and the user id from the social-login
	 * user. Fields not listed here, such as location, keep the defaults of a new CalvaraUser.
	 */
	public CalvaraUser convertJanrainUserToCalvaraUser(JanrainUser janrainUser) {

		CalvaraUser user = new CalvaraUser();
		user.setAge(janrainUser.getAge());
		user.setCountry(janrainUser.getCountry());
		user.setEmail(janrainUser.getEmail());
		user.setFirstName(janrainUser.getFirstName());
		user.setFriendlyName(janrainUser.getFriendlyName());
		user.setGender(janrainUser.getGender());
		user.setIdentifier(janrainUser.getIdentifier());
		user.setIsActive(janrainUser.getIsActive());
		user.setLastName(janrainUser.getLastName());
		user.setLocality(janrainUser.getLocality());
		user.setMiddleName(janrainUser.getMiddleName());
		user.setMobilePhone(janrainUser.getMobilePhone());
		user.setPhoto(janrainUser.getPhoto());
		user.setPostalCode(janrainUser.getPostalCode());
		user.setRegion(janrainUser.getRegion());
		user.setSocialNetworkId(janrainUser.getSocialNetworkId());
		user.setStreetAddress(janrainUser.getStreetAddress());
		user.setCalvaraUserId(janrainUser.getCalvaraUserId());
		user.setUserPhoto(janrainUser.getUserPhoto());
		return user;
	}

	public void getTwitterStream(String oauthToken, String oauthSecret)
			throws CalvaRaProviderException {
		this.socialNetworkService.getTwitterStream(oauthToken, oauthSecret);
	}

	/**
	 * With stream "all" every comment is returned. With any other value, including null, comments
	 * whose isSent is true are dropped. Example: comments with isSent true, false and null, called
	 * with "new", keep the false and null ones.
	 */
	public List<PrivateComment> getPrivateCommentByUserId(String userId,String stream)
			throws CalvaRaProviderException {
		logger.info("getPrivateCommentByUserId  1");
		List<PrivateComment> privateComments = privateCommentDao
				.getPrivateCommentByUserId(userId);
		if (privateComments != null)
			logger.info("getPrivateCommentByUserId  privateComments:Size: " + privateComments.size());

		List<PrivateComment> privateCom = new ArrayList<PrivateComment>();
		if (privateComments != null && privateComments.size() > 0) {
			for (PrivateComment privateComment : privateComments) {
				if ("all".equals(stream)) {
					privateCom.add(privateComment);
					continue;
				}
				if (privateComment.getIsSent() != null
						&& privateComment.getIsSent() == true) {
					continue;
				}
				privateCom.add(privateComment);
			}
		}
		return privateCom;
	}

	/**
	 * Setting isSent to true is what makes getPrivateCommentByUserId leave this comment out when
	 * stream is not "all". An unknown id fails with NullPointerException.
	 */
	public void updatePrivateCommentForSent(String privateCommentId)
			throws CalvaRaProviderException {
		PrivateComment privateComment = this.privateCommentDao
				.getPrivateComment(privateCommentId);
		privateComment.setIsSent(true);
		privateCommentDao.savePrivateComment(privateComment);
	}
	public void sendMail(List<RecipientDTO> recipientDTOList,String senderName) throws CalvaRaProviderException
	{
		calvaraMailer.sendMail(recipientDTOList,senderName);
	}

	/**
	 * Returns false when the user has no token. Otherwise it returns whatever the social network
	 * call reports. The read-only transaction covers only the token lookup.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public Boolean setStatus(String calvaRaUserId, String status)
			throws CalvaRaProviderException {
		Token token = this.tokenDao.getToken(calvaRaUserId);
		if (token != null) {
			return this.socialNetworkService.setStatus(token.getAccessToken(),
					status);
		}
		return false;
	}

	/**
	 * Clears both coordinates and the sharing flag, then saves the whole user object back.
	 */
	public void unShareLocation(String calvaraUserId) throws CalvaRaProviderException {
		CalvaraUser user = this.getUser(calvaraUserId);
		user.setLatitude(null);
		user.setLongitude(null);
		user.setIsLocationShare(false);
		this.saveUser(user);		
	}

	/**
	 * getCalvaRaFriends never returns null, so the loop is safe without a check. Friends who
	 * stopped sharing are still listed with null coordinates, because isLocationShare is not
	 * checked here.
	 */
	public List<FriendLocation> getFriendsLocation(String calvaraUserId) throws CalvaRaProviderException {
		List<CalvaraUser> friends = this.getCalvaRaFriends(calvaraUserId);
		List<FriendLocation> friendLocations = new ArrayList<FriendLocation>();
		for (CalvaraUser friend : friends){
			FriendLocation friendLocation=new FriendLocation();
			friendLocation.setLatitude(friend.getLatitude());
			friendLocation.setLongitude(friend.getLongitude());
			friendLocation.setCalvaraUserId(friend.getCalvaraUserId());
			friendLocations.add(friendLocation);
		}
		return friendLocations;
	}

	public ChatRoomBatchResponseDTO getChatRoomsForUser(
			ChatRoomSearchCriteriaDTO searchCriteria)
			throws CalvaRaProviderException {
		ChatRoomBatchResponseDTO chatRoomBatchResponseDTO = new ChatRoomBatchResponseDTO();
		chatRoomBatchResponseDTO.setChatRooms(getChatRoomsForCalvaraUser(searchCriteria));
		return chatRoomBatchResponseDTO;
	}

	/**
	 * Maps the rooms returned by the DAO to DTOs. It may drop rooms that do not contain every
	 * requested participant, and it flags rooms that hold unread messages for the searching user.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public List<ChatRoomDTO> getChatRoomsForCalvaraUser(ChatRoomSearchCriteriaDTO searchCriteria)
			throws CalvaRaProviderException
			{
		
		List<ChatRoomDTO> chatRoomDTOList=new ArrayList<ChatRoomDTO>();
		List<CalvaraRoom> rooms=conversationDao.getConversationsForUser(searchCriteria);
		for(CalvaraRoom calvaraRoom:rooms){
			
			boolean bIgnoreRoom=false;
			// The filter only applies when participant ids were given. Every listed id must match,
			// ignoring case, an active participant (status 1). A room with a null participant list
			// is dropped. Example: filter {A, B} on a room where A is active and B has left
			// (status 2) drops the room.
			if(searchCriteria.getCalvaRaUserParticipants()!=null && searchCriteria.getCalvaRaUserParticipants().length>0){
				if(calvaraRoom.getParticipants()!=null){
					for(String sid:searchCriteria.getCalvaRaUserParticipants()){
						boolean bFound=false;
						for(CalvaraParticipant p:calvaraRoom.getParticipants() ){
							if(p.getStatus()!=1){continue;}
							String uid=p.getCalvaraUser().getCalvaraUserId();
							if(sid.equalsIgnoreCase(uid))
							{
								bFound=true;
								break;
							}
						}
						if(bFound==false)
						{
							bIgnoreRoom=true;
							break;
						}
					}
				}
				else
				{
					bIgnoreRoom=true;
				}
			}
			if(bIgnoreRoom){continue;}
			ChatRoomDTO chatRoomDTO=new ChatRoomDTO();
			List<ChatRoomParticipantDTO> chatRoomParticipantDTOList=new ArrayList<ChatRoomParticipantDTO>();
			List<CalvaraParticipant> calvaraParticipantList=calvaraRoom.getParticipants();
			// Participants with status 1 or 2 are shown. leaveRoom sets 2, so people who left
			// still appear, while status 0, set by deactivation, hides them.
			for(CalvaraParticipant calvaraParticipant:calvaraParticipantList){
				if(calvaraParticipant.getStatus()==1 || calvaraParticipant.getStatus()==2 )
				{
					ChatRoomParticipantDTO chatRoomParticipantDTO=new ChatRoomParticipantDTO();
					// The searching user appears as "You", and other participants get a nickname
					// built from first and last name.
					if(searchCriteria.getCalvaRaUserId().equals(calvaraParticipant.getCalvaraUser().getCalvaraUserId())){
						chatRoomParticipantDTO.setParticipantNickName("You");
						chatRoomParticipantDTO.setParticipantName("You");
					}
					else
					{
						chatRoomParticipantDTO.setParticipantNickName(NameFormatter.getNickName(calvaraParticipant.getCalvaraUser().getFirstName(), calvaraParticipant.getCalvaraUser().getLastName()));
						chatRoomParticipantDTO.setParticipantName(calvaraParticipant.getCalvaraUser().getFirstName());

					}
					chatRoomParticipantDTO.setCalvaraUserId(calvaraParticipant.getCalvaraUser().getCalvaraUserId());
					chatRoomParticipantDTOList.add(chatRoomParticipantDTO);
				}
			}
			chatRoomDTO.setParticipants(chatRoomParticipantDTOList);
			chatRoomDTO.setCreated(""+calvaraRoom.getCreatedTs());
			chatRoomDTO.setCreatorNickName(NameFormatter.getNickName(calvaraRoom.getOwner().getFirstName(), calvaraRoom.getOwner().getLastName()));
			chatRoomDTO.setCreator(calvaraRoom.getOwner().getFirstName());
			chatRoomDTO.setName(calvaraRoom.getRoomName());
			chatRoomDTO.setId(""+calvaraRoom.getRoomId());
			// Last-message data comes from the room entity that roomActivity updates on each saved
			// message. Timestamps become strings through "" concatenation.
			CalvaraChatMessage calvaraChatMessage=calvaraRoom.getLastMessageInRoom();
			if(calvaraChatMessage!=null)
			{
				chatRoomDTO.setLatestMessage(calvaraChatMessage.getMessage());
				chatRoomDTO.setLatestMessageTime(""+calvaraChatMessage.getModifiedTs());
			}
			
			// Right now only if there are unread messages for current user. TODO: Down-side > searching for participants
			List<CalvaraParticipantMessage> pmsgs = participantMessageDao.getParticipantMessages(calvaraRoom.getRoomId(), searchCriteria.getCalvaRaUserId(),1,-1L);
			// Status 1 with no room or time limit beyond this room; only whether the result is
			// empty matters. This costs one query per room returned.
			if(pmsgs!=null && pmsgs.size()>0)
			{
				chatRoomDTO.setFoundUnReadMsg(true);
			} 
			else
			{
				chatRoomDTO.setFoundUnReadMsg(false);
			}
			
			chatRoomDTOList.add(chatRoomDTO);
			
		}
		return chatRoomDTOList;
		
			}


	/**
	 * Builds the same room view as the list method above for one viewer, but the unread flag is
	 * always false. roomActivity uses it to attach a room snapshot to invitation entries.
	 */
	private ChatRoomDTO getChatRoomDTO(CalvaraRoom calvaraRoom, String userId)
	{
		
		ChatRoomDTO chatRoomDTO=new ChatRoomDTO();
		List<ChatRoomParticipantDTO> chatRoomParticipantDTOList=new ArrayList<ChatRoomParticipantDTO>();
		List<CalvaraParticipant> calvaraParticipantList=calvaraRoom.getParticipants();
		for(CalvaraParticipant calvaraParticipant:calvaraParticipantList){
			if(calvaraParticipant.getStatus()==1 || calvaraParticipant.getStatus()==2 )
			{
				ChatRoomParticipantDTO chatRoomParticipantDTO=new ChatRoomParticipantDTO();
				if(userId.equals(calvaraParticipant.getCalvaraUser().getCalvaraUserId())){
					chatRoomParticipantDTO.setParticipantNickName("You");
					chatRoomParticipantDTO.setParticipantName("You");
				}
				else
				{
					chatRoomParticipantDTO.setParticipantNickName(NameFormatter.getNickName(calvaraParticipant.getCalvaraUser().getFirstName(), calvaraParticipant.getCalvaraUser().getLastName()));
					chatRoomParticipantDTO.setParticipantName(calvaraParticipant.getCalvaraUser().getFirstName());

				}
				chatRoomParticipantDTO.setCalvaraUserId(calvaraParticipant.getCalvaraUser().getCalvaraUserId());
				chatRoomParticipantDTOList.add(chatRoomParticipantDTO);
			}
		}
		chatRoomDTO.setParticipants(chatRoomParticipantDTOList);
		chatRoomDTO.setCreated(""+calvaraRoom.getCreatedTs());
		chatRoomDTO.setCreatorNickName(NameFormatter.getNickName(calvaraRoom.getOwner().getFirstName(), calvaraRoom.getOwner().getLastName()));
		chatRoomDTO.setCreator(calvaraRoom.getOwner().getFirstName());
		chatRoomDTO.setName(calvaraRoom.getRoomName());
		chatRoomDTO.setId(""+calvaraRoom.getRoomId());
		CalvaraChatMessage calvaraChatMessage=calvaraRoom.getLastMessageInRoom();
		if(calvaraChatMessage!=null)
		{
			chatRoomDTO.setLatestMessage(calvaraChatMessage.getMessage());
			chatRoomDTO.setLatestMessageTime(""+calvaraChatMessage.getModifiedTs());
		}
			chatRoomDTO.setFoundUnReadMsg(false);
		
		return chatRoomDTO;
	}
	
	
	
	
	/**
	 * Returns one room with its participants and every message copy of the user. Because it may
	 * write read status, it runs in a writable transaction.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public ChatRoomDTO getChatMessagesInRoom(String userId,
			long roomId, boolean markAsRead)throws CalvaRaProviderException {
		// Marking runs before loading, so with markAsRead true every returned message already
		// shows unreadStatus false.
		if(markAsRead) {
			participantMessageDao.changeReadUnreadStatus(roomId, userId, null, 0);
		}
		// Status -1 and time -1L are passed so the user's copies in the room are not narrowed by
		// status or time.
		List<CalvaraParticipantMessage> pmsgs = participantMessageDao.getParticipantMessages(roomId, userId,-1,-1L);
		
		ChatRoomDTO chatRoomDTO = new ChatRoomDTO();
		CalvaraRoom calvaraRoom = conversationDao.getRoom(roomId);
		List<ChatRoomParticipantDTO> chatRoomParticipantDTOList = new ArrayList<ChatRoomParticipantDTO>();
		// Unlike the room list, every participant is included here whatever its status, so people
		// who were removed also appear.
		List<CalvaraParticipant> calvaraParticipantList = calvaraRoom.getParticipants();
		for (CalvaraParticipant calvaraParticipant : calvaraParticipantList) {
			
			ChatRoomParticipantDTO chatRoomParticipantDTO = new ChatRoomParticipantDTO();
			// Name chooserLogic - begins
			chatRoomParticipantDTO.setCalvaraUserId(calvaraParticipant.getCalvaraUser().getCalvaraUserId());
			if(userId.equals(calvaraParticipant.getCalvaraUser().getCalvaraUserId())){
				chatRoomParticipantDTO.setParticipantNickName("You");
				chatRoomParticipantDTO.setParticipantName("You");
			} else{
					
			
			chatRoomParticipantDTO.setParticipantNickName(NameFormatter.getNickName(calvaraParticipant.getCalvaraUser().getFirstName(),calvaraParticipant.getCalvaraUser().getLastName()));
			chatRoomParticipantDTO.setParticipantName(calvaraParticipant.getCalvaraUser().getFirstName());
			}
			// Name chooserLogic - ends
			
			chatRoomParticipantDTOList.add(chatRoomParticipantDTO);
		}
		chatRoomDTO.setParticipants(chatRoomParticipantDTOList);
		chatRoomDTO.setId(""+calvaraRoom.getRoomId());
		chatRoomDTO.setName(calvaraRoom.getRoomName());
		chatRoomDTO.setCreated(""+calvaraRoom.getCreatedTs());
		List<ChatMessageDTO> chatMessageDTOList = new ArrayList<ChatMessageDTO>();
		for (CalvaraParticipantMessage calvaraParticipantMessage : pmsgs) {
			ChatMessageDTO chatMessageDTO = new ChatMessageDTO();
			if(calvaraParticipantMessage.getStatus()==1)
			{
				chatMessageDTO.setUnreadStatus(true);
			}
			else
			{
				chatMessageDTO.setUnreadStatus(false);
			}
			CalvaraChatMessage calvaraChatMessage = calvaraParticipantMessage.getCalvaraMessage();
			chatMessageDTO.setEta(calvaraChatMessage.getEta());
			chatMessageDTO.setId(calvaraChatMessage.getCalvaraMessageId());
			String location = calvaraChatMessage.getLocationURL();
			String locationShort = location;
			// Example: a 20-character location becomes its first 14 characters plus "..." (17
			// characters). A location of exactly 16 characters is kept whole.
			if (locationShort != null && locationShort.length() > 16)
				locationShort = locationShort.substring(0, 14) + "...";
			chatMessageDTO.setLocation(location);
			chatMessageDTO.setLocationShort(locationShort);
			chatMessageDTO.setMessage(calvaraChatMessage.getMessage());
			chatMessageDTO.setPhotoUrl(calvaraChatMessage.getPhoto());
			chatMessageDTO.setSenderNickName(NameFormatter.getNickName(calvaraChatMessage.getSender().getFirstName(),calvaraChatMessage.getSender().getLastName()));
			chatMessageDTO.setSenderName(calvaraChatMessage.getSender().getFirstName());
			chatMessageDTO.setSenderCalvaraId(calvaraChatMessage.getSender().getCalvaraUserId());
			chatMessageDTO.setSenderPhotoUrl(calvaraChatMessage.getSender().getPhoto());
			
			if (userId.equals(chatMessageDTO.getSenderCalvaraId())) {
				chatMessageDTO.setMessageSent(true);
			} else {
				chatMessageDTO.setMessageSent(false);
			}
			chatMessageDTO.setCreatedTS(calvaraChatMessage.getCreatedTs());

			chatMessageDTOList.add(chatMessageDTO);
		}
		chatRoomDTO.setChatMessages(chatMessageDTOList);
		return chatRoomDTO;

		
	}

	/**
	 * Loads unread copies (status 1) for the user across all rooms (-1L) created after
	 * messagesAfterTs, mapping each to a DTO that carries its room id.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public List<ChatMessageDTO> getUnreadChatMessagesForUser(
			String userId, long messagesAfterTs) throws CalvaRaProviderException {

		List<ChatMessageDTO> chatMessageDTOList = new ArrayList<ChatMessageDTO>();
		List<CalvaraParticipantMessage> pmsgs = participantMessageDao.getParticipantMessages(-1L, userId,1,messagesAfterTs);
		for (CalvaraParticipantMessage calvaraParticipantMessage : pmsgs) {
			ChatMessageDTO chatMessageDTO = new ChatMessageDTO();
			CalvaraChatMessage calvaraChatMessage = calvaraParticipantMessage
					.getCalvaraMessage();
			
			// The sender comes from a second load of the message by its id, and text, eta and
			// location come from the associated message, so each row costs one extra query.
			CalvaraChatMessage openfireMessage = this.calvaraMessageDao.getCalvaraChatMessageById(calvaraParticipantMessage.getMessageId());
			
			CalvaraUser sender = openfireMessage.getSender();
			if(calvaraParticipantMessage.getStatus()==1)
			{
				chatMessageDTO.setUnreadStatus(true);
			}
			else
			{
				chatMessageDTO.setUnreadStatus(false);
			}
			chatMessageDTO.setEta(calvaraChatMessage.getEta());
			chatMessageDTO.setId(calvaraChatMessage.getCalvaraMessageId());
			String location = calvaraChatMessage.getLocationURL();
			String locationShort = location;
			if (locationShort != null && locationShort.length() > 16)
				locationShort = locationShort.substring(0, 14) + "...";
			chatMessageDTO.setLocation(location);
			chatMessageDTO.setLocationShort(locationShort);
			chatMessageDTO.setMessage(calvaraChatMessage.getMessage());
			chatMessageDTO.setPhotoUrl(calvaraChatMessage.getPhoto());
			chatMessageDTO.setSenderNickName(NameFormatter.getNickName(sender.getFirstName(),	sender.getLastName()));
			chatMessageDTO.setSenderName(sender.getFirstName());
			chatMessageDTO.setSenderPhotoUrl(sender.getPhoto());
			chatMessageDTO.setSenderCalvaraId(sender.getCalvaraUserId());
			// The room id is reached through the participant row of the copy, not through the
			// message.
			chatMessageDTO.setRoomId(calvaraParticipantMessage.getCalvaraParticipant().getCalvaraRoom().getRoomId());
			chatMessageDTOList.add(chatMessageDTO);
		}

		return chatMessageDTOList;
	}

	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public void getReadChatMessagesForUser(String userId, long messagesAfterTs) throws CalvaRaProviderException {
		participantMessageDao.getParticipantMessages(-1L, userId, 0, messagesAfterTs);
	}

	/**
	 * Creates a room and enrolls the sender and recipients in one writable transaction, then
	 * returns a room view.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public ChatRoomDTO createRoomIntl(String userId, String roomName,ChatMessageDTO messageDTO, List<String> recipients, String clientId, List<CacheDTO> list)
			throws CalvaRaProviderException {
		// first create an entry in the rooms
		CalvaraUser messageSender = userDao.getUser(userId);

		// New rooms start with status 1 and are owned by the sender.
		CalvaraRoom room = new CalvaraRoom();
		room.setStatus(1);
		room.setOwner(messageSender);

		roomName = trimString(roomName);

		// A blank or whitespace-only name becomes null after trimString. The default name is the
		// sender's first name, "-" and the Date.toString text of now.
		room.setRoomName(roomName != null ? roomName : (messageSender.getFirstName() + "-" + (new Date())));

		// insert into database
		room = conversationDao.saveRoom(room);
		// actorParticipantMustExist is false because a brand new room has no participants yet.
		// addIfParticipantMissing is true, so everyone in the unique list, sender first, becomes a
		// participant.
		roomActivity(false, -1L, room, messageDTO, messageSender, getUniqueList(userId, recipients),false, false, true, clientId ,list);
		CalvaraRoom calvaraRoom=room;
		ChatRoomDTO chatRoomDTO=new ChatRoomDTO();
		List<ChatRoomParticipantDTO> chatRoomParticipantDTOList=new ArrayList<ChatRoomParticipantDTO>();
		// Unlike the other room views, no one is shown as "You"; every participant gets a nickname
		// and first name.
		List<CalvaraParticipant> calvaraParticipantList=calvaraRoom.getParticipants();
		for(CalvaraParticipant calvaraParticipant:calvaraParticipantList){
			ChatRoomParticipantDTO chatRoomParticipantDTO=new ChatRoomParticipantDTO();
			chatRoomParticipantDTO.setParticipantNickName(NameFormatter.getNickName(calvaraParticipant.getCalvaraUser().getFirstName(), calvaraParticipant.getCalvaraUser().getLastName()));
			chatRoomParticipantDTO.setParticipantName(calvaraParticipant.getCalvaraUser().getFirstName());
			
			chatRoomParticipantDTO.setCalvaraUserId(calvaraParticipant.getCalvaraUser().getCalvaraUserId());
			chatRoomParticipantDTOList.add(chatRoomParticipantDTO);
		}
		chatRoomDTO.setParticipants(chatRoomParticipantDTOList);
		chatRoomDTO.setId(""+calvaraRoom.getRoomId());
		chatRoomDTO.setName(calvaraRoom.getRoomName());
		// toLocaleString uses the JVM's default locale and time zone, so this format differs from
		// the raw millisecond strings used elsewhere.
		chatRoomDTO.setCreated((new Date(calvaraRoom.getCreatedTs())).toLocaleString());
		return chatRoomDTO;

	}

	/**
	 * Saves the message first; saveMessage throws when the sender is not an active participant.
	 * Push delivery is then best effort, so the saved message is returned even when notifications
	 * fail.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public ChatMessageDTO saveMessageAndPushNotifications(
			String userId, long roomId, ChatMessageDTO messageDTO,List<String> recipients,List<String> notifierList, String clientId, List<CacheDTO> list)
			throws CalvaRaProviderException {

		CalvaraChatMessage chatMessage = saveMessage(userId, roomId,messageDTO, recipients, clientId, list);
		String senderName = NameFormatter.getNickName(chatMessage.getSender().getFirstName(),	chatMessage.getSender().getLastName());

		Map<String, String> messageParams = new HashMap<String, String>();

		String msgString=messageDTO.getMessage();
		// A null message, or the literal text "null" around spaces, is sent as an empty body so
		// the push never shows "null".
		if(msgString==null || msgString.trim().equals("null")){msgString="";}
		// Example push text: the sender's nickname, a blank line, then a space and the message.
		// autoBadge "+1" and sound "default" go with every push.
		String messageData =  senderName + "\n\n "	+ msgString; 
		
		messageParams.put("message", messageData);
		messageParams.put("autoBadge", "+1");
		messageParams.put("sound", "default");

		boolean pushRequired=false;
		try
		{
		
		List<CalvaraParticipantDTO> calvaraParticipantDTOList = new ArrayList<CalvaraParticipantDTO>();
		// A null filter is passed so participants of every status are loaded, including ones who
		// left.
		List<CalvaraParticipant> calvaraParticipantList = participantDao.getParticipants(roomId, null);
		for (CalvaraParticipant calvaraParticipant : calvaraParticipantList) {
			CalvaraParticipantDTO calvaraParticipantDTO = new CalvaraParticipantDTO();
			CalvaraUser calvaraUser = calvaraParticipant.getCalvaraUser();
			if (calvaraUser.getCalvaraUserId().equals(userId)) {
				continue;
			}
			List<CalvaraDevice> deviceTokens = new ArrayList<CalvaraDevice>();
			List<CalvaraDevice> calvaraDeviceList = calvaraDeviceDao.getCalvaraDeviceByUserId(calvaraUser.getCalvaraUserId());
			// The sender and users with no registered device are skipped. pushRequired becomes
			// true only when at least one recipient has a device.
			if(calvaraDeviceList.size()==0){continue;}
			pushRequired=true;
			for (CalvaraDevice calvaraDevice : calvaraDeviceList) {
				deviceTokens.add(calvaraDevice);
			}
			calvaraParticipantDTO.setDeviceTokens(deviceTokens);
			calvaraParticipantDTO.setCalvaraUserId(calvaraUser	.getCalvaraUserId());
			// The display name joins first and last name with no space between them.
			calvaraParticipantDTO.setName(calvaraUser.getFirstName()	+ "" + calvaraUser.getLastName());
			calvaraParticipantDTOList.add(calvaraParticipantDTO);
		}

		if(pushRequired)
		{
		pushNotificationService.sendNotification(messageParams, senderName,calvaraParticipantDTOList);
		}
		}
		catch(Exception ignoreMe)
		{
			// Any failure in loading participants, devices or sending is printed and swallowed so
			// the save above stays committed.
			ignoreMe.printStackTrace();
		}
		
		
		// The response echoes the stored message fields but not the sender or room.
		ChatMessageDTO responseChatMessage=new ChatMessageDTO();
		responseChatMessage.setId(chatMessage.getCalvaraMessageId());
		responseChatMessage.setMessage(chatMessage.getMessage());
		responseChatMessage.setEta(chatMessage.getEta());
		responseChatMessage.setPhotoUrl(chatMessage.getPhoto());
		responseChatMessage.setLocation(chatMessage.getLocationURL());
		responseChatMessage.setCreatedTS(chatMessage.getCreatedTs());
		
		return responseChatMessage;
	}

	/**
	 * Maps each device of the given users to its device id. The result is an empty list when the
	 * DAO returns null.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public List<String> getDeviceTokensForUsers(List<String> notifierList)
			throws CalvaRaProviderException {
		
		List<CalvaraDevice> devices=userDao.getDevicesForUsers(notifierList);
		List<String> deviceTokens = new ArrayList<String>();
		if(devices!=null){
		for (CalvaraDevice device: devices) {
			deviceTokens.add(device.getDeviceId());
		}
		}

		return deviceTokens;
	}

	/**
	 * The sender must already be an active participant. Recipients with no participant row are
	 * added, and each gets a copy of the message.
	 */
	public CalvaraChatMessage saveMessage(String userId, long roomId,ChatMessageDTO messageDTO, List<String> recipients, String clientId, List<CacheDTO> list)
			throws CalvaRaProviderException {
		return roomActivity(true, roomId, null, messageDTO, null, getUniqueList(userId,recipients), false,	false, true, clientId ,list);
	}
	/**
	 * Deactivates active target participants. It carries no message and adds nobody, and since
	 * clientId is null no invitation entries are queued.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void removeParticipantsIntl(String actorId,
			long roomId, List<String> targetUsers, List<CacheDTO> list)
			throws CalvaRaProviderException {
		roomActivity(true, roomId, null, null, null, getUniqueList(actorId,	targetUsers), false, true, false, null, list);
	}

	/**
	 * Reactivates inactive targets and adds new participant rows for targets with none. Invitation
	 * entries are queued when clientId and list are both non-null.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void addParticipantsToRoom(String actorId,long roomId, List<String> targetUsers, String clientId, List<CacheDTO> list)throws CalvaRaProviderException {
		roomActivity(true, roomId, null, null, null,getUniqueList(actorId, targetUsers), true, false, true, clientId, list);
	}
	/**
	 * Status 0 means read. Only the listed message ids of this user in this room change.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void markMessagesAsRead(String userId, long roomId,List<Long> messageIds) throws CalvaRaProviderException {
		participantMessageDao.changeReadUnreadStatus(roomId, userId,messageIds, 0);
	}
	/**
	 * Status 1 means unread; the same DAO call as markMessagesAsRead with the opposite status.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void markMessagesAsUnRead(String userId, long roomId,List<Long> messageIds) throws CalvaRaProviderException {
		participantMessageDao.changeReadUnreadStatus(roomId, userId,messageIds, 1);
	}

	/**
	 * Central chat mutation. targetUserIds[0] is the actor (getUniqueList guarantees this) and the
	 * rest are targets. The steps run in this order: check the actor, save any message, toggle
	 * existing participants, create copies, add missing participants, queue invitations. The
	 * message is the return value, or null when messageDTO is null.
	 */
	private CalvaraChatMessage roomActivity(boolean actorParticipantMustExist,long roomId, CalvaraRoom targetRoom, ChatMessageDTO messageDTO,CalvaraUser actor, List<String> targetUserIds, boolean activateIfInactive,boolean deactivateIfActive, boolean addIfParticipantMissing, String clientId,List<CacheDTO> list) throws CalvaRaProviderException {
		
		
		// important logic. We first check for active participant. Only an active participant can add others
		CalvaraUser actorUser = actor == null ? userDao.getUser(targetUserIds.get(0)) : actor;
		// createRoomIntl passes the room just saved, and the other callers pass only its id.
		CalvaraRoom room = targetRoom == null ? conversationDao.getRoom(roomId) : targetRoom;
		List<CalvaraParticipant> existingParticipants = room.getParticipants();
		boolean actorParticipantFound = false;
		if (existingParticipants != null && existingParticipants.size() > 0) {
			for (CalvaraParticipant p : existingParticipants) {
				// The actor is matched ignoring case. A matching participant with status 0 or
				// lower throws even when actorParticipantMustExist is false, while status 2 (left)
				// passes.
				if (p.getCalvaraUser().getCalvaraUserId().equalsIgnoreCase(targetUserIds.get(0))) {
					actorParticipantFound = true;
					if (p.getStatus() <= 0) {
						throw new CalvaRaProviderException("Actor 20@User is inactive in room " + targetUserIds.get(0));
					}
				}
			}
		}
		// saveMessage, removeParticipantsIntl and addParticipantsToRoom require the actor to be in
		// the room. Only room creation skips this check.
		if (actorParticipantFound == false && actorParticipantMustExist) {
			throw new CalvaRaProviderException("Actor 20@User is not a participant in room "+ targetUserIds.get(0));
		}
		CalvaraChatMessage chatMessage = null;
		if (messageDTO != null) {
			// A message text that is blank after trimming is stored as null.
			messageDTO.setMessage(trimString(messageDTO.getMessage()));
			// populate the chat message
			chatMessage = new CalvaraChatMessage();
			chatMessage.setMessage(messageDTO.getMessage());
			chatMessage.setEta(messageDTO.getEta());

			chatMessage.setLocationURL(messageDTO.getLocation());
			chatMessage.setPhoto(messageDTO.getPhotoUrl());

			chatMessage.setSender(actorUser);

			// Created and modified timestamps are the same value, and every participant copy
			// reuses them.
			long timestamp = (new Date().getTime());
			chatMessage.setCreatedTs(timestamp);
			chatMessage.setModifiedTs(timestamp);

			// TODO: Ideally should happen once the other updates are through.
			// But here we have a quick fix for few
			// cases not happening such as addParticipant() , etc etc
			chatMessage = calvaraMessageDao.saveMessage(chatMessage);
			// The room's last-message pointer is updated and saved right away; the room list reads
			// it for its preview.
			room.setLastMessageInRoom(chatMessage);
			conversationDao.saveRoom(room);
		}
		
		if (existingParticipants != null && existingParticipants.size() > 0) {
			// only the target users, not the actor, are activated or deactivated
			List<String> targets = new ArrayList<String>(targetUserIds.subList(1, targetUserIds.size()));
			// Each existing participant is checked against the targets, which are the ids after
			// the actor.
			for (CalvaraParticipant par : existingParticipants) {
				boolean target = targets.contains(par.getCalvaraUser().getCalvaraUserId());
				// Three cases flip status. Example: a left participant (2) in a room that gets a
				// message becomes 1 again; a target at 0 becomes 1 when activating; a target at 1
				// becomes 0 when deactivating. The third case applies to any participant above 1,
				// targets or not.
				if ((par.getStatus() != 1 && activateIfInactive && target)|| 
						(par.getStatus() == 1 && deactivateIfActive && target)||
						(par.getStatus() > 1 && chatMessage != null)) {
					// Anything not 1 becomes 1, and 1 becomes 0.
					par.setStatus((par.getStatus() != 1) ? 1 : 0);
					participantDao.saveParticipant(par);
				}
				// Removes ids that already have a participant row, the actor's included, from the
				// list getUniqueList built. Afterwards targetUserIds holds only users with no row
				// in this room.
				targetUserIds.remove(par.getCalvaraUser().getCalvaraUserId());
				// Copies go only to participants still active after the toggle, so a user
				// deactivated in this same call gets none.
				if (chatMessage != null && par.getStatus() > 0) {
					createParticipantMessage(par, chatMessage, clientId, list);
				}
			}
		}
		boolean participantCreated = false;
		// Remaining ids become new participants with status 1. The actor object is reused when the
		// id matches, ignoring case. Users who cannot be loaded are logged and skipped.
		if (addIfParticipantMissing && targetUserIds != null && targetUserIds.size() > 0) {
			for (String uid : targetUserIds) {
				CalvaraUser u = null;
				try {
					u=uid.equalsIgnoreCase(actorUser.getCalvaraUserId())?actorUser:userDao.getUser(uid);
				} catch (Exception e) {
					logger.debug("20@User Not found for " + uid);
					continue;
				}
				if (u == null) {continue;}
				CalvaraParticipant p = createParticipant(u, room, null, -1L);
				if (chatMessage != null) {
					createParticipantMessage(p, chatMessage, clientId, list);
				}
				participantCreated = true;
			}
		}
		
		// A null list means the caller does not want cache entries. Invitations are queued only
		// when a participant was created and a clientId was given.
		if (list != null) {// means room created or participants changed
			if (participantCreated == true && clientId != null) {
				// Every participant of the room gets an invitation entry, not only the new ones.
				// Each entry carries a room snapshot as that participant sees it, with their own
				// name shown as "You".
				for (CalvaraParticipant p : room.getParticipants()) {
					ChatMessageDTO chatMessageDTO=new ChatMessageDTO();
					chatMessageDTO.setUnreadStatus(true);
					chatMessageDTO.setInvitation(1);
					chatMessageDTO.setSenderCalvaraId(actorUser.getCalvaraUserId());
					chatMessageDTO.setMessageSent(false);
					chatMessageDTO.setRoomId(room.getRoomId());
					ChatRoomDTO roomDTO=getChatRoomDTO(room,p.getCalvaraUser().getCalvaraUserId());
					chatMessageDTO.setChatRoomDTO(roomDTO);	
					putToCacheQueue(p.getCalvaraUser().getCalvaraUserId(),chatMessageDTO,clientId,list);
				}
			}
		}
		return chatMessage;
	}

	
	/**
	 * Creates one stored copy of the message for an active participant and queues a matching DTO
	 * for that participant. Participants with status 0 or lower get nothing.
	 */
	private void createParticipantMessage(CalvaraParticipant par, CalvaraChatMessage m,
			String clientId, List<CacheDTO> list) throws CalvaRaProviderException {
		if(par.getStatus()>0)
		{
			CalvaraParticipantMessage pm=new CalvaraParticipantMessage();
			pm.setCalvaraParticipant(par);
			// The sender's own copy is stored as read (0), and every other copy as unread (1),
			// compared ignoring case.
			if(par.getCalvaraUser().getCalvaraUserId().equalsIgnoreCase(m.getSender().getCalvaraUserId())){
				pm.setStatus(0);
			}
			else
			{
				pm.setStatus(1);
			}

			
			pm.setCalvaraMessage(m);
			
			pm.setUserId(par.getCalvaraUser().getCalvaraUserId());
			pm.setRoomId(par.getCalvaraRoom().getRoomId());
			pm.setMessageId(m.getCalvaraMessageId());
			pm.setCreatedTs(m.getCreatedTs());
			pm.setModifiedTs(m.getModifiedTs());

			ChatMessageDTO chatMessageDTO=new ChatMessageDTO();
			chatMessageDTO.setUnreadStatus((pm.getStatus()==1));
			CalvaraChatMessage calvaraChatMessage=m;
			chatMessageDTO.setEta(calvaraChatMessage.getEta());
			chatMessageDTO.setId(calvaraChatMessage.getCalvaraMessageId() );
			chatMessageDTO.setCreatedTS(calvaraChatMessage.getCreatedTs());
			
			String location=calvaraChatMessage.getLocationURL();
			String locationShort=location;
			if(locationShort!=null && locationShort.length()>16){locationShort=locationShort.substring(0, 14)+"...";}
			chatMessageDTO.setLocation(location);
			chatMessageDTO.setLocationShort(locationShort);
			chatMessageDTO.setMessage(calvaraChatMessage.getMessage());
			chatMessageDTO.setPhotoUrl(calvaraChatMessage.getPhoto());
			chatMessageDTO.setSenderNickName(NameFormatter.getNickName(calvaraChatMessage.getSender().getFirstName(),calvaraChatMessage.getSender().getLastName()));
			chatMessageDTO.setSenderName(calvaraChatMessage.getSender().getFirstName());
			chatMessageDTO.setSenderCalvaraId(calvaraChatMessage.getSender().getCalvaraUserId());
			chatMessageDTO.setSenderPhotoUrl(calvaraChatMessage.getSender().getPhoto());
			boolean isSent=par.getCalvaraUser().getCalvaraUserId().equalsIgnoreCase(m.getSender().getCalvaraUserId());
			chatMessageDTO.setMessageSent(isSent);
			chatMessageDTO.setRoomId(par.getCalvaraRoom().getRoomId());
			// The cache entry is appended to the caller's list before the row is saved, so the
			// list already holds it if the save throws.
			putToCacheQueue(par.getCalvaraUser().getCalvaraUserId(),chatMessageDTO,clientId,list);
			participantMessageDao.saveParticipantMessage(pm);
		}
		
	}

	/**
	 * Takes either ready objects or ids to load. roomActivity always passes objects, with a null
	 * userid and -1L. New participants start active (status 1).
	 */
	private CalvaraParticipant createParticipant(CalvaraUser u, CalvaraRoom r, String userid, long roomId) throws CalvaRaProviderException {

		CalvaraRoom room = r == null ? conversationDao.getRoom(roomId) : r;
		CalvaraUser user = u == null ? userDao.getUser(userid) : u;

		CalvaraParticipant p = new CalvaraParticipant();
		p.setStatus(1);
		p.setCalvaraRoom(room);
		p.setCalvaraUser(user);
		p = participantDao.saveParticipant(p);
		return p;
	}

	/**
	 * Returns a new list with userId first and the other ids without duplicates. Example: "A" with
	 * [B, A, B, C] gives A followed by B and C in HashSet order. A null or empty list gives [A].
	 * Duplicates are found by exact match, so ids that differ only in case both stay.
	 */
	private List<String> getUniqueList(String userId, List<String> userIds) throws CalvaRaProviderException
	{
		
		try {
			// The null or empty branch builds a fresh list. The other branch also returns a new
			// list, so roomActivity can remove ids without touching the caller's list.
			if (userIds == null || userIds.size() <= 0) {
				userIds = new ArrayList<String>();
				userIds.add(userId);
				return userIds;
			}
			HashSet<String> set = new HashSet<String>(userIds);
			set.remove(userId); // remove the originator
			List<String> newList = new ArrayList<String>(set);
			newList.add(0, userId);

			return newList;
		} catch (Exception e) {
			throw new CalvaRaProviderException(e);
		}
	}

	

	/**
	 * Example: "  hi " becomes "hi", and "   " or "" becomes null, so callers treat blank text the
	 * same as missing text.
	 */
	private String trimString(String str) {
		if (str == null)
			return null;

		str = str.trim();
		if (str.length() <= 0)
			return null;
		return str;

	}

	/**
	 * Marks the user as having left. Participant status 2 keeps them in room lists and lets them
	 * act again, and roomActivity sets them back to 1 when a message is posted.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void leaveRoom(String userId, long roomId)
			throws CalvaRaProviderException {
		ArrayList<String> ulist = new ArrayList<String>();
		ulist.add(userId);
		List<CalvaraParticipant> list = participantDao.getParticipants(roomId,	ulist);
		if (list != null && list.size() > 0) {
			// Only the first matching participant row is changed.
			list.get(0).setStatus(2);
			participantDao.saveParticipant(list.get(0));
			// A null id list means every copy of the user in this room is set to status -10.
			participantMessageDao.changeReadUnreadStatus(roomId, userId, null, -10);
		}
	}

	/**
	 * Routes a comment by messageType. "public" posts only to the social network, "private" only
	 * stores it, and "privatepublic" does both. Any other type returns null.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public CommentDTO postComment(long senderSNId, long recipientSNId, String postId, long postSenderSNId, String title, String message, String messageType) throws CalvaRaProviderException {
		CommentDTO commentDTO = null;
		// For "public", a failed post leaves commentDTO null. A sender without a token fails at
		// getAccessToken.
		if ("public".equals(messageType)) {
			CalvaraUser user = getUserBySocialNetworkId(senderSNId);
			if (user == null)
				throw new CalvaRaProviderException("20@User doenst exist for SocialNetworkId " + recipientSNId);
			Token token = getToken(user.getCalvaraUserId());
			if (socialNetworkService.postComment(token.getAccessToken(), postId, message)) 
			{
				commentDTO = new CommentDTO();
				commentDTO.setAsPublic();
				commentDTO.setComment(message);
			}
		} else if ("private".equals(messageType)) 
		{
			// Type 0 marks a purely private comment. getAllPrivateComments shows it as private.
			commentDTO=sendPrivateComment( senderSNId,  recipientSNId,postId,  postSenderSNId,title, message,0);
		}
		else if ("privatepublic".equals(messageType)) 
		{
			// Type 1 is stored first. The public post after it is best effort: its failure is
			// printed and the stored comment is still returned.
			commentDTO=sendPrivateComment( senderSNId,  recipientSNId,postId,  postSenderSNId,title, message,1);
			try { 
				CalvaraUser user = getUserBySocialNetworkId(senderSNId);
				if (user == null)
					throw new CalvaRaProviderException("20@User doenst exist for SocialNetworkId " + recipientSNId);
				Token token = getToken(user.getCalvaraUserId());
				socialNetworkService.postComment(token.getAccessToken(), postId, message);
			} catch(Exception e) {
				e.printStackTrace();
			}		
		}
		return commentDTO;
	}

	/**
	 * Finds the comment block for this sender, recipient and post, or creates it, then adds an
	 * unread comment (status 1). One timestamp is used for the block and the comment.
	 */
	private CommentDTO sendPrivateComment(long senderSNId, long recipientSNId, String postId, long postSenderSNId, String title,String message, int type) throws CalvaRaProviderException 
	{
		long lms = (new Date()).getTime();	
		// A block is looked up for the ordered sender and recipient pair plus the post. Whether
		// the reversed pair also matches is up to the DAO.
		CalvaraCommentBlock b=commentDao.getPrivateCommentBlockForUsers(senderSNId, recipientSNId, postId);
		boolean bSaved=false;
		// New blocks start with status 0 and are saved before the comment so the comment can refer
		// to them.
		if(b==null)
		{
			b=new CalvaraCommentBlock();
			b.setActor1SocialNetworkId(senderSNId);
			b.setActor2SocialNetworkId(recipientSNId);
			b.setPostId(postId);
			b.setPostSenderSNId(postSenderSNId);
			b.setTitle(title);
			b.setStatus(0);
			b.setCreatedTs(lms);
			b.setModifiedTs(lms);
			b=commentDao.savePrivateCommentBlock(b);
			bSaved=true;
		}
		else
		{
			// update it
			b.setModifiedTs(lms);
		}
		// The comment keeps both social network ids, which the read-marking and unread queries
		// filter on.
		CalvaraPrivateComment comment=new CalvaraPrivateComment();
		comment.setMessage(message);
		comment.setType(type);
		comment.setSenderSocialNetworkId(senderSNId);
		comment.setRecipientSocialNetworkId(recipientSNId);
		comment.setCreatedTs(lms);
		comment.setModifiedTs(lms);
		comment.setStatus(1);
		comment.setCalvaraCommentBlock(b);
		comment=commentDao.savePrivateComment(comment);
		// An existing block is saved again after the comment, so its newer modified time is
		// stored.
		if(bSaved==false)
		{
			commentDao.savePrivateCommentBlock(b);
		}
		// Adds the comment to the block's in-memory list; the stored link is the block reference
		// set above.
		b.addComment(comment);
		CommentDTO commentDTO=new CommentDTO();
		commentDTO.setAsPrivate();
		commentDTO.setComment(comment.getMessage());
		commentDTO.setCommentId(""+comment.getPrivateCommentId());
		commentDTO.setSenderSocialNetworkId(""+comment.getSenderSocialNetworkId());
		return commentDTO;
	}
	
	/**
	 * Builds one DTO per comment block of the user. The first comment drives the block's preview
	 * and read flag. The remaining comments are sorted, and a synthetic entry for the original
	 * post is put in front.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public List<PrivateBlockDTO> getAllPrivateComments(long socialNetworkId,	String calvaraUserId) throws CalvaRaProviderException {

		List<PrivateBlockDTO> privateBlockDTOList = new ArrayList<PrivateBlockDTO>();
		List<CalvaraCommentBlock> blocks = commentDao
				.getPrivateCommentBlocksForUser(socialNetworkId, null);

		// Caches senders by social network id for this call. Only found users are cached, so an
		// unknown id is looked up again each time.
		HashMap<Long, CalvaraUser> map = new HashMap<Long, CalvaraUser>();

		for (CalvaraCommentBlock calvaraCommentBlock : blocks) {
			PrivateBlockDTO privateBlockDTO = new PrivateBlockDTO();
			privateBlockDTO.setPrivateBlock(true);
			privateBlockDTO.setTimestamp(calvaraCommentBlock.getModifiedTs());
			privateBlockDTO.setBlockId(""+calvaraCommentBlock.getBlockId());
			
			privateBlockDTO.setPostId(calvaraCommentBlock.getPostId());

			privateBlockDTO.setActor1SocialNetworkId(
					"" + calvaraCommentBlock
							.getActor1SocialNetworkId());
			privateBlockDTO.setActor2SocialNetworkId(
					"" + calvaraCommentBlock
							.getActor2SocialNetworkId());
					
			privateBlockDTO.setPostOwnerSocialNetworkId(""+calvaraCommentBlock.getPostSenderSNId());

			List<CalvaraPrivateComment> privateCommentList = calvaraCommentBlock.getComments();
			// assumes that the top one is the latest
			// lets get the last private comment
			CalvaraPrivateComment lastComment = privateCommentList.get(0);
			// An empty comment list fails at get(0). The block is unread when that first comment
			// has status 1.
			if(lastComment.getStatus()==1)
			{
				privateBlockDTO.setAsUnRead();
			}
			else
			{
				privateBlockDTO.setAsRead();
			}
			privateBlockDTO.setComment(lastComment.getMessage());
			privateBlockDTO.setCreatedTimeFormatted(DateFormatter.getTimeAgoFormatt(lastComment.getCreatedTs()));
			privateBlockDTO.setSenderSocialNetworkId("" + lastComment.getSenderSocialNetworkId());
			privateBlockDTO.setRecipientSocialNetworkId("" + lastComment.getRecipientSocialNetworkId());
			
			// A sender found as the viewing user is shown as "You" and forced to read.
			CalvaraUser sender = map.get(lastComment.getSenderSocialNetworkId());
			if (sender == null) {
				sender = getUserBySocialNetworkId(lastComment.getSenderSocialNetworkId());
				if (sender != null) {
					map.put(lastComment.getSenderSocialNetworkId(), sender);
				}
			}
			if (sender != null) {
				privateBlockDTO.setSocialNetworkId("" + sender.getSocialNetworkId());
				if(sender.getCalvaraUserId().equals(calvaraUserId))
				{
					privateBlockDTO.setSenderName("You");
					privateBlockDTO.setSenderNickName("You");
					privateBlockDTO.setAsRead();
				}
				else
				{
					privateBlockDTO.setSenderName(sender.getFirstName() + " " + sender.getLastName());
					privateBlockDTO.setSenderNickName(NameFormatter.getNickName(sender.getFirstName(),
								sender.getLastName()));
				}
				privateBlockDTO.setSenderPhotoUrl(sender.getPhoto());
			} else {
				// Senders with no account get a fixed placeholder name and a default image path.
				privateBlockDTO.setSenderName("Non 20@User");
				privateBlockDTO.setSenderNickName("Non 20@User");
				privateBlockDTO.setSenderPhotoUrl("images/facebook.png");
			}
			// now process the remiaing ones
			List<CommentDTO> commentDTOList = new ArrayList<CommentDTO>();
			// Starts at index 1 because index 0 already went into the block header above.
			for (int i = 1; i < privateCommentList.size(); i++) {
				CalvaraPrivateComment comment = privateCommentList
						.get(i);
				CommentDTO commentDTO = new CommentDTO();
				commentDTO.setComment(comment.getMessage());
				commentDTO.setSenderSocialNetworkId("" + comment
						.getSenderSocialNetworkId());
				commentDTO.setRecipientSocialNetworkId("" + comment
						.getRecipientSocialNetworkId());

				commentDTO.setCreatedTimeFormatted(DateFormatter
						.getTimeAgoFormatt(comment.getCreatedTs()));
				
				commentDTO.setCreatedTS(comment.getCreatedTs());
				
				if(comment.getStatus()==1)
				{
					commentDTO.setAsUnRead();
				}
				else
				{
					commentDTO.setAsRead();
				}
				
				// Same sender resolution as for the first comment, reusing the map.
				sender = map.get(comment.getSenderSocialNetworkId());
				if (sender == null) {
					sender = getUserBySocialNetworkId(comment
							.getSenderSocialNetworkId());
					if (sender != null) {
						map
								.put(comment.getSenderSocialNetworkId(),
										sender);
					}
				}
				if(sender!=null){
				if(sender.getCalvaraUserId().equals(calvaraUserId))
				{
					commentDTO.setSenderName("You");
					commentDTO.setSenderNickName("You");
					commentDTO.setAsRead();
				}
				else
				{
					commentDTO.setSenderName(sender.getFirstName() + " " + sender.getLastName());
					commentDTO.setSenderNickName(NameFormatter.getNickName(sender.getFirstName(),sender.getLastName()));
				}
				commentDTO.setSenderPhotoUrl(sender.getPhoto());
				} else {
					commentDTO.setSenderName("Non 20@User");
					commentDTO.setSenderNickName("Non 20@User");
					commentDTO.setSenderPhotoUrl("images/facebook.png");
				}
				// Type 1 comments were also posted publicly; type 0 ones stayed private.
				if(comment.getType()==1)
				{
					commentDTO.setAsPrivatePublic();
				}
				else
				{
					commentDTO.setAsPrivate();
				}
				
				commentDTO.setCommentId(""+comment.getPrivateCommentId());
				commentDTOList.add(commentDTO);
			}			
			// Uses CommentDTO's natural ordering. Sorting happens before the post entry is
			// inserted, so that entry stays first.
			Collections.sort(commentDTOList);
			
			
			// The synthetic entry shows the block title as its text and uses the post id as its
			// comment id. It is always marked read.
			CommentDTO commentDTO=new CommentDTO();
			commentDTO.setComment(calvaraCommentBlock.getTitle());
			commentDTO.setAsPrivatePublic();
			commentDTO.setCommentId(""+calvaraCommentBlock.getPostId());
			commentDTO.setSenderSocialNetworkId(""+calvaraCommentBlock.getPostSenderSNId());
			commentDTO.setAsRead();
			// Names the post owner with a suffix of " status update", or "Your status update" when
			// the viewer owns the post.
			sender = map.get(calvaraCommentBlock.getPostSenderSNId());
			if (sender == null) {
				sender = getUserBySocialNetworkId(calvaraCommentBlock.getPostSenderSNId());
				if (sender != null) {
					map.put(calvaraCommentBlock.getPostSenderSNId(),sender);
				}
			}
			if(sender!=null){
			if(sender.getCalvaraUserId().equals(calvaraUserId))
			{
				commentDTO.setSenderName("Your status update");
				commentDTO.setSenderNickName("Your status update");
			}
			else
			{
				commentDTO.setSenderName(sender.getFirstName() + " " + sender.getLastName() + " status update");
				commentDTO.setSenderNickName(NameFormatter.getNickName(sender.getFirstName(),sender.getLastName()) + " status update");
			}
			commentDTO.setSenderPhotoUrl(sender.getPhoto());
			} else {
				commentDTO.setSenderName("Non 20@User status update");
				commentDTO.setSenderNickName("Non 20@User status update");
				commentDTO.setSenderPhotoUrl("images/facebook.png");
			}
			commentDTOList.add(0, commentDTO);
			privateBlockDTO.setCommentDTOList(commentDTOList);
			privateBlockDTOList.add(privateBlockDTO);

		}

		return privateBlockDTOList;

	}

	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public void getAllPrivateCommentsForPost(long socialNetworkId,
			String postId) throws CalvaRaProviderException {
		commentDao.getPrivateCommentBlocksForUser(socialNetworkId, postId);
	}

	/**
	 * Status 0 means read. Only the listed comment ids for this social network id change.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void markCommentsAsRead(long socialNetworkId,
			List<Long> commentIds) throws CalvaRaProviderException {
		commentDao.changeStatus(socialNetworkId, commentIds,0);
	}

	/**
	 * A null id list applies the read status to every comment of this social network id.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void markAllCommentsAsRead(long socialNetworkId)	throws CalvaRaProviderException 
	{
		commentDao.changeStatus(socialNetworkId, null,0);
	}

	/**
	 * Status 1 means unread, for the listed ids only.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void markCommentsAsUnRead(long socialNetworkId,List<Long> commentIds)throws CalvaRaProviderException {
		commentDao.changeStatus(socialNetworkId, commentIds,1);
	}

	/**
	 * A null id list marks every comment of this social network id unread.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void markAllCommentsAsUnRead(long socialNetworkId)throws CalvaRaProviderException {
		commentDao.changeStatus(socialNetworkId, null,1);
	}

	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void saveDevice(CalvaraDevice device, CalvaraUser user)throws CalvaRaProviderException {
		userDao.saveDevice(device, user);
	}

	/**
	 * Creates or updates a device by its device id. An existing device is moved to this user
	 * whatever its previous owner, and its name and status are overwritten.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void setDeviceId(String userId, String deviceId, String deviceName,boolean status) throws CalvaRaProviderException {
		CalvaraUser user = userDao.getUser(userId);		
		
		// The lookup is by device id alone, so one physical device id maps to exactly one owner.
		CalvaraDevice curDevice = calvaraDeviceDao.getCalvaraDeviceById(deviceId);
		if(curDevice==null)
		{
			CalvaraDevice newDevice=new CalvaraDevice();
			newDevice.setDeviceId(deviceId);
			newDevice.setDeviceName(deviceName);
			newDevice.setStatus(status?StandardStatusEnum.ENABLED.statusId():StandardStatusEnum.DISABLED.statusId());
			newDevice.setOwner(user);
			curDevice=calvaraDeviceDao.saveCalvaraDevice(newDevice);
		}
		else
		{
			//TODO: check the response
			curDevice.setDeviceName(deviceName);
			curDevice.setOwner(user);
			curDevice.setStatus(status?StandardStatusEnum.ENABLED.statusId():StandardStatusEnum.DISABLED.statusId());
			curDevice=calvaraDeviceDao.saveCalvaraDevice(curDevice);	
		}
	}

	/**
	 * Public items are marked in the stream cache. For private items streamItemId must be a
	 * numeric block id, or parseLong throws NumberFormatException.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void markStreamItemAsRead(String calvaraUserId,long socialNetworkId, String streamItemId,boolean isPrivateComment) throws CalvaRaProviderException {
		if(!isPrivateComment)
		{
			// this is a public post
			markPublicStreamsItemsAsRead(calvaraUserId, streamItemId);
		}
		else
		{
			long blockId=Long.parseLong(streamItemId);
			markPrivateBlockAsRead(blockId, socialNetworkId);
		}
	}

	/**
	 * Returns chat DTOs waiting for one client of the user from that user's "chat-cache" entry.
	 * The first call for a user returns an empty list and only registers the client, and later
	 * messages reach it through writeQueueToCache.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public List<ChatMessageDTO> getNewChatMessageList(String calvaraUserId, String clientId) throws CalvaRaProviderException {
		List<ChatMessageDTO> newChatMessageDTOlist = new ArrayList<ChatMessageDTO>();
		net.sf.ehcache.Cache cache = getCacheManager().getCache("chat-cache");
		// Per-user keys are the user id followed by "_chat-cache".
		Element element = cache.get(calvaraUserId +"_"+ "chat-cache");

		boolean bFound = false;
		CalvaraChatParticipantDTO calvaraChatParticipantDTO = null;
		if (element != null) 
		{
			// Reading the value under the element's lock matches the lock writeQueueToCache holds
			// while adding messages.
			synchronized (element) {
				calvaraChatParticipantDTO = (CalvaraChatParticipantDTO) element.getObjectValue();
			}
			if (calvaraChatParticipantDTO != null) {
				bFound = true;
				// Which messages come back, and whether they are removed, is decided by
				// CalvaraChatParticipantDTO for this clientId.
				newChatMessageDTOlist = calvaraChatParticipantDTO.getChatMessageDTOList(clientId);
			}
		}
		if (!bFound) {
			//if not in cache then must have returned 0 as chatMesages
			//must have come from retartUp so puting the data from database to cache
			getUnreadChatMessagesForUser(calvaraUserId,-1L);
			//now put the cache with the chatMesages for the timestamp
			//and also when we put it , make sure to put in the queue
			calvaraChatParticipantDTO =new CalvaraChatParticipantDTO(calvaraUserId,cache);
			// The new cache object gets the cache reference and has the client registered before
			// being stored.
			calvaraChatParticipantDTO.addClient(clientId);
			element=new Element(calvaraUserId +"_"+ "chat-cache",calvaraChatParticipantDTO); 
			cache.put(element);
		}
		return newChatMessageDTOlist;
	}

	/**
	 * Only appends to the caller's list; nothing touches the cache here. A null list skips caching
	 * entirely.
	 */
	private void putToCacheQueue(String userId,ChatMessageDTO chatMessageDTO,String senderClientId, List<CacheDTO> list)throws CalvaRaProviderException {
		try 
		{
			if(list!=null){
				list.add(new CacheDTO(userId,chatMessageDTO,senderClientId));
			}
		} 
		catch (Exception e) 
		{
			throw new CalvaRaProviderException(e);
		}

	}

	/**
	 * Delivers the entries gathered during chat operations. Each message is added to the
	 * recipient's cached participant object, and one "userId_clientId" key per returned client
	 * goes on the shared queue.
	 */
	public void writeQueueToCache(List<CacheDTO> list)throws CalvaRaProviderException {
		if(list==null){return;}
		net.sf.ehcache.Cache cache = getCacheManager().getCache("chat-cache");
		// A missing cache makes this a no-op, and the entries are dropped.
		if(cache==null){return;}
		for(CacheDTO dto : list)
		{
			String userId= dto.getUserId();
			ChatMessageDTO chatMessageDTO=dto.getChatMessageDTO();
			String senderClientId=dto.getSenderClientId();
			CalvaraChatParticipantDTO calvaraChatParticipantDTO = null;
			// getQuiet reads the entry without updating its access statistics. Users with no
			// entry, who never called getNewChatMessageList, are skipped, so only registered users
			// receive messages.
			Element element = cache.getQuiet(userId +"_"+ "chat-cache");
			if (element != null) {
				calvaraChatParticipantDTO = (CalvaraChatParticipantDTO) element.getObjectValue();
				if (calvaraChatParticipantDTO != null) {
					List<String> clientList = null;
					// The add runs under the element's lock, the same lock getNewChatMessageList
					// reads under.
					synchronized (element) {
						clientList = calvaraChatParticipantDTO.addChatMessageDTO(chatMessageDTO, senderClientId,userId);
					}
					// The queue is kept in the cache under "clientMessageQueue". When it is
					// missing, messages still land in the per-user object but no client is
					// signalled.
					Element queueElement = cache.get("clientMessageQueue");
					if (queueElement != null && clientList != null) {
						BlockingQueue<String> clientMessageQueue = (BlockingQueue<String>) queueElement.getObjectValue();
						for (String deliveredClientId : clientList) {
							try {
								// put blocks while a bounded queue is full. An interruption aborts
								// the rest of the list with CalvaRaProviderException.
								clientMessageQueue.put(userId+ "_" + deliveredClientId);
							} catch (InterruptedException e) {
								throw new CalvaRaProviderException(e);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Serves the client version config from "config-cache", loading config id 1 on a miss. It
	 * throws when that row does not exist.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,rollbackFor=Exception.class)
	public CalvaraConfig getClientVersion() throws CalvaRaProviderException {
		net.sf.ehcache.Cache cache = getCacheManager().getCache("config-cache");
		Element element = cache.get("version_config-cache");
		if (element != null) {
			CalvaraConfig calvaraConfig = (CalvaraConfig) element
					.getObjectValue();
			if (calvaraConfig != null) {
				return calvaraConfig;
			}
		}
		CalvaraConfig calvaraConfig = configDao.getCalvaraConfigById(1L);
		if (calvaraConfig != null) {
			// The cached value is the clone, not the loaded entity, so later callers all get that
			// one cached object.
			calvaraConfig = calvaraConfig.clone();
			element = new Element("version_config-cache", calvaraConfig);
			cache.put(element);
			return calvaraConfig;
		}
		throw new CalvaRaProviderException(
				"Config data  for version not found");
	}
	public String getFbPostWelcomeMessage() {
		return fbPostWelcomeMessage;
	}
	public void setFbPostWelcomeMessage(String fbPostWelcomeMessage) {
		this.fbPostWelcomeMessage = fbPostWelcomeMessage;
	}

	public String getFbPostInvitationMessage() {
		return fbPostInvitationMessage;
	}
	public void setFbPostInvitationMessage(String fbPostInvitationMessage) {
		this.fbPostInvitationMessage = fbPostInvitationMessage;
	}
	/**
	 * Fetches a friend's profile with the user's token. A CalvaRaProviderException leaves an empty
	 * CalvaraUser as the result, while other exceptions, such as a null token, propagate.
	 */
	public CalvaraUser getFriendData(String calvaraUserId, String socialNetworkId) {
		
		CalvaraUser friendUser = new CalvaraUser();	

		try{
			Token token = this.getToken(calvaraUserId);			
			friendUser = this.socialNetworkService.getContactPersonBySNId(
					socialNetworkId, token.getAccessToken());
		}catch (CalvaRaProviderException e) {
		}

		return friendUser;

	}
	
	/**
	 * False when the user has no group or no mapping to friendId. Mapping status is not checked
	 * here.
	 */
	public boolean isCalvaRaFriend(String userId,String friendId) throws CalvaRaProviderException {
		CalvaraGroup group = this.getGroupByUserId(userId);
		if (!fieldValidator.checkForNullOrEmpty(group)) 
		{
			FriendsMapping mapping = friendsMappingDao.getFriendMappingByFriendAndGroupId(group.getCalvaraGroupId(),friendId);
			if (!fieldValidator.checkForNullOrEmpty(mapping)) 
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Posts the welcome template to the user's own wall. &lt; and &gt; are turned back into angle
	 * brackets, then the name placeholders are filled. Any failure, including an unset template,
	 * is only logged.
	 */
	public void postFBWelcomeWallPost(String calvaraUserId)
	throws CalvaRaProviderException{
		try 
		{
			CalvaraUser user = this.getUser(calvaraUserId);
			String accessToken = this.getToken(user.getCalvaraUserId()).getAccessToken();
			String socialNetworkId = ""+user.getSocialNetworkId();
			String message = fbPostWelcomeMessage;
			// replaceAll takes a regex, but these patterns contain no special characters, so they
			// match literally.
			message=message.replaceAll("&lt;","<");
			message=message.replaceAll("&gt;",">");
			message=message.replace("#FIRST_NAME#",user.getFirstName());
			message=message.replace("#LAST_NAME#",user.getLastName());
			socialNetworkService.postWallPostToFacebook(accessToken,
					socialNetworkId, message);
		} 
		catch (Exception e) 
		{
			logger.error("CANNOT SEND INVITATION DUE TO FOLLOWING ERROR : "+ e.getMessage());
		}
	}
	
	/**
	 * Posts the invitation template to each recipient's wall with the sender's token, only for
	 * entries that ask for it. The catch surrounds the whole loop, so one failure skips the
	 * remaining recipients.
	 */
	public void postFBInvitationWallPost(String calvaraUserId, List<CalvaraInvitationDTO> calvaraInvitationDTOList)
		 {
		try 
		{
			CalvaraUser user = this.getUser(calvaraUserId);
			String accessToken = this.getToken(user.getCalvaraUserId()).getAccessToken();
			String socialNetworkId = ""+user.getSocialNetworkId();
			String tempMessage = fbPostInvitationMessage;
			tempMessage=tempMessage.replaceAll("&lt;","<");
			tempMessage=tempMessage.replaceAll("&gt;",">");
			for(CalvaraInvitationDTO calvaraInvitationDTO :calvaraInvitationDTOList)
			{
				if(calvaraInvitationDTO.isNeedFbPost())
				{
					// A fresh copy is made from the unescaped template for each recipient, so
					// names do not carry over.
					String newMessage=tempMessage.replace("#RECIPIENT_NAME#", calvaraInvitationDTO.getRecipientName());
					socialNetworkService.postWallPostToFacebook(accessToken,
							""+calvaraInvitationDTO.getRecipientSNId(), newMessage);
				}
			
		}
		} 
		catch (Exception e) 
		{
			logger.error("CANNOT SEND INVITATION DUE TO FOLLOWING ERROR : "+ e.getMessage());
		}
	}

	/**
	 * Only queues invitation mails. Each one is saved with status 0 using template 1, and
	 * sendPendingInvitaionMails sends them later.
	 */
	public void sendInvitationMailAtAddFriends(String calvaraUserId, String senderName,
			List<CalvaraInvitationDTO> calvaraInvitationDTOList)
			throws CalvaRaProviderException {
		
		List<CalvaraInvitation> calvaraInvitationList = new ArrayList<CalvaraInvitation>();


		// The sender is a new object with only its id set, used as a reference for the save, not a
		// loaded user.
		CalvaraUser calvaraUser=new CalvaraUser();
		calvaraUser.setCalvaraUserId(calvaraUserId);
		
		EmailTemplate emailTemplate=emailTemplateDao.getEmailTemplateById(1L);
		if(emailTemplate==null)
		{
			throw new CalvaRaProviderException("Email template not get from DB type id ->1 == add friend email tpl");
		}
		
		for(CalvaraInvitationDTO calvaraInvitationDTO : calvaraInvitationDTOList){
			String recipientEmail =calvaraInvitationDTO.getRecipientEmail();
			// Addresses of four characters or fewer, and null ones, are skipped without notice.
			if(recipientEmail!=null && recipientEmail.length()>4)
			{
				CalvaraInvitation calvaraInvitation=new CalvaraInvitation();
				calvaraInvitation.setEmailTemplate(emailTemplate);
				calvaraInvitation.setSender(calvaraUser);
				calvaraInvitation.setClientType(calvaraInvitationDTO.getClientType());
				calvaraInvitation.setRecipientEmail(recipientEmail);
				calvaraInvitation.setRecipientName(calvaraInvitationDTO.getRecipientName());
				calvaraInvitation.setRecipientSNId(calvaraInvitationDTO.getRecipientSNId());
				calvaraInvitation.setStatus(0);
				try
				{
					// A failed save is printed and the loop goes on, so some invitations may be
					// stored and others not.
					calvaraInvitationDao.saveCalvaraInvitation(calvaraInvitation);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
	}

	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void sendInvitationMailForChat(String calvaraUserId,
			CalvaraInvitationDTO calvaraInvitationDTO) throws CalvaRaProviderException
			{		
		
		CalvaraInvitation calvaraInvitation=new CalvaraInvitation();
		// Template 2 is the chat invitation. Unlike the add-friends path, the sender is loaded and
		// the email is not checked.
		EmailTemplate emailTemplate=emailTemplateDao.getEmailTemplateById(2L);
		if(emailTemplate==null)
		{
			throw new CalvaRaProviderException("Email template not get from DB type id ->2 ");
		}

		CalvaraUser sender =this.getUser(calvaraUserId);
		
		calvaraInvitation.setClientType(calvaraInvitationDTO.getClientType());
		calvaraInvitation.setSender(sender);
		
		String mailId=calvaraInvitationDTO.getRecipientEmail();
		
		calvaraInvitation.setRecipientEmail(mailId);
		
		calvaraInvitation.setRecipientName(calvaraInvitationDTO.getRecipientName());
		calvaraInvitation.setRecipientSNId(calvaraInvitationDTO.getRecipientSNId());
		calvaraInvitation.setEmailTemplate(emailTemplate);
		calvaraInvitation.setStatus(0);
		calvaraInvitationDao.saveCalvaraInvitation(calvaraInvitation);
		
		
	}
	/**
	 * Sends every pending invitation returned by the DAO. Each mail is handled on its own, so a
	 * failure leaves that invitation at its old status to be tried on a later run.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false,rollbackFor=Exception.class)
	public void sendPendingInvitaionMails() 
	{
		List<CalvaraInvitation> calvaraInvitationList =null;
		try 
		{
			calvaraInvitationList =calvaraInvitationDao.getAllPendingCalvaraInvitations();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		if(calvaraInvitationList!=null)
		{
			for(CalvaraInvitation calvaraInvitation : calvaraInvitationList){
				try
				{
					CalvaraUser sender = 	calvaraInvitation.getSender();
					EmailTemplate emailTemplate =calvaraInvitation.getEmailTemplate();
					String mailData=emailTemplate.getEmailTemplateData();
					mailData=mailData.replaceAll("&lt;","<");
					mailData=mailData.replaceAll("&gt;",">");
					String mailSub=emailTemplate.getEmailSubject();
					// Templates 1 and 2 fill the same placeholders. Mails with any other template
					// id go out with their text unreplaced. Example: "Hi #RECIPIENT_FIRST_NAME#"
					// becomes "Hi " followed by the stored recipient name.
					if(emailTemplate.getEmailTemplateId()==1L)
					{
						mailData=mailData.replace("#RECIPIENT_FIRST_NAME#",calvaraInvitation.getRecipientName());
						mailData=mailData.replace("#SENDER_NICK_NAME#",NameFormatter.getNickName(sender.getFirstName(), sender.getLastName()));
						mailData=mailData.replace("#SENDER_FIRST_NAME#",sender.getFirstName());
						mailData=mailData.replace("#SENDER_LAST_NAME#",sender.getLastName());
						mailSub=mailSub.replace("#SENDER_NICK_NAME#",NameFormatter.getNickName(sender.getFirstName(), sender.getLastName()));
					}
					else if(emailTemplate.getEmailTemplateId()==2L)
					{
						mailData=mailData.replace("#RECIPIENT_FIRST_NAME#",calvaraInvitation.getRecipientName());
						mailData=mailData.replace("#SENDER_NICK_NAME#",NameFormatter.getNickName(sender.getFirstName(), sender.getLastName()));
						mailData=mailData.replace("#SENDER_FIRST_NAME#",sender.getFirstName());
						mailData=mailData.replace("#SENDER_LAST_NAME#",sender.getLastName());
						mailSub=mailSub.replace("#SENDER_NICK_NAME#",NameFormatter.getNickName(sender.getFirstName(), sender.getLastName()));						
					}
					calvaraMailer.sendSimpleMail(calvaraInvitation.getRecipientEmail(),mailSub, mailData);
					// Status 1 is set and saved only after sendSimpleMail returns, so a failed
					// send is never marked.
					calvaraInvitation.setStatus(1);
					calvaraInvitationDao.saveCalvaraInvitation(calvaraInvitation);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
