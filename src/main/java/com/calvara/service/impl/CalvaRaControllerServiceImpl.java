/*
 * Handles the application's user-facing operations (login, activation, contacts, friends,
 * location, devices, streams and likes) by handing lookups and persistence to CalvaRaService,
 * checking values with FieldValidator, and turning domain models into DTOs for callers. Most
 * public methods run in a Spring transaction that rolls back on any exception, and several follow
 * the same pattern of loading a user, changing fields and saving it back through saveUser. Login
 * either refreshes an existing user found by social network id or registers a new one with a
 * default group. The friend-adding methods first look up the caller's group, then map each friend
 * into it and answer with a numeric code plus the resulting friend list. Contact fetching can hand
 * work to a background thread, guarded by an Ehcache entry keyed on the user id.
 */
package com.calvara.service.impl;

import com.calvara.constants.StandardStatusEnum;
import com.calvara.dto.CalvaRaAddFriendDTO;
import com.calvara.dto.CalvaRaChatHistoryDTO;
import com.calvara.dto.CalvaraActivateDTO;
import com.calvara.dto.CalvaraInvitationDTO;
import com.calvara.dto.CalvaraUserCheckDTO;
import com.calvara.dto.CalvaraUserDTO;
import com.calvara.dto.streams.BaseStreamItemDTO;
import com.calvara.dto.streams.PrivateBlockDTO;
import com.calvara.dto.streams.PublicPostDTO;
import com.calvara.exception.CalvaRaIllegalArgumentException;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.ContactPerson;
import com.calvara.model.ContactPersonMinimum;
import com.calvara.model.JanrainUser;
import com.calvara.model.CalvaraDevice;
import com.calvara.model.CalvaraGroup;
import com.calvara.model.CalvaraUser;
import com.calvara.poller.FbContactFetchTask;
import com.calvara.service.CalvaRaControllerService;
import com.calvara.service.CalvaRaService;
import com.calvara.util.FieldValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The three collaborators are injected through setters and must be set before any business method
 * runs, because every method dereferences them directly.
 */
public class CalvaRaControllerServiceImpl implements CalvaRaControllerService {

    /**
     * Shared by all instances; every method of the class logs through it.
     */
    private static Logger logger = Logger
            .getLogger(CalvaRaControllerServiceImpl.class);
    private FieldValidator fieldValidator;
    private CalvaRaService calvaRaService;
    /**
     * Read only by getContacts, which uses it to reach the "fbcontact-cache" cache that guards the
     * background fetch thread.
     */
    private CacheManager cacheManager;

    public void setFieldValidator(FieldValidator fieldValidator) {
        this.fieldValidator = fieldValidator;
    }

    public void setCalvaRaService(CalvaRaService calvaRaService) {
        this.calvaRaService = calvaRaService;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Resolves the login token to a provider user record and stores only its OAuth token and
     * secret against userId; the access-token argument is passed as null, unlike webappLogin,
     * which stores the access token and nulls the other two.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public void saveJanrainToken(String userId, String token) throws CalvaRaProviderException {

        JanrainUser janrainUser = calvaRaService.getUserByToken(token);

        //save token against a userId
        calvaRaService.saveToken(userId, null, janrainUser.getOauthToken(),
                janrainUser.getOauthSecret());
    }

    /**
     * Activates a user only when getUser returns a non-empty record: it copies the identifier from
     * the token's converted user, marks the user active and saves it. The saved instance returned
     * by saveUser supplies the identifier and id for the contact lookup, and those contacts are
     * reduced to their minimal form. If the user is missing, the DTO carries whatever getUser
     * returned, a null contact list and all flags false; the token is not resolved at all in that
     * case.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public CalvaraActivateDTO doActivate(String userId, String token) throws CalvaRaProviderException {
        CalvaraUser user = calvaRaService.getUser(userId);
        if (!fieldValidator.checkForNullOrEmpty(user)) {
            // Valid userId
            JanrainUser janrainUser = calvaRaService.getUserByToken(token);
            CalvaraUser userConvert = calvaRaService
                    .convertJanrainUserToCalvaraUser(janrainUser);
            user.setIsActive(true);
            user.setIdentifier(userConvert.getIdentifier());
            user = calvaRaService.saveUser(user);
            List<ContactPerson> contacts = calvaRaService.getContacts(user.getIdentifier(),
                    user.getCalvaraUserId());
            List<ContactPersonMinimum> minContacts = calvaRaService
                    .getMinContact(contacts);
            return new CalvaraActivateDTO(user, minContacts, true, false, true);

        } else {
            // Invalid userId
             return new CalvaraActivateDTO(user, null,false,false,false);
            
        }

    }

    @Override
    public List<ContactPersonMinimum> getContacts(String userId, boolean isFirstCall) throws CalvaRaProviderException {


        if (isFirstCall) {
            calvaRaService.synchFriend(userId);
        } else {
            CacheManager cacheMgr = getCacheManager();
            // The cache instance is handed to the task, so clearing the guard entry is left to the
            // task or to the cache's own expiry settings.
            Cache cache = cacheMgr.getCache("fbcontact-cache");
            // Ehcache's putIfAbsent returns null only when no entry existed under the key. Because
            // of this, concurrent calls for the same user start a single thread. Example: userId
            // "u1" uses the key "u1_fb_contact_thread", and a second call while that entry is
            // present only logs.
            if (cache.putIfAbsent(new Element(userId + "_fb_contact_thread", "started")) == null) {
                new Thread(new FbContactFetchTask(userId, calvaRaService, cache)).start();
                logger.info("Thread started for get fb contact userId: " + userId);
            } else {
                logger.info("get fb contact thread is already running for this user==>> userId: " + userId);
            }
        }
        return calvaRaService.getOptimizedContactList(userId);
    }

    /**
     * The single ContactPerson returned by the removal is wrapped in a list so getMinContact can
     * convert it. The result therefore holds one element, built from whatever removeFriendMapping
     * returned.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public List<ContactPersonMinimum> deleteFriendMapping(String userId, String friendId) throws CalvaRaProviderException {
        ContactPerson contactPerson = calvaRaService.removeFriendMapping(userId, friendId);
        List<ContactPerson> contactPersonList = new ArrayList<ContactPerson>();
        contactPersonList.add(contactPerson);
        return calvaRaService.getMinContact(contactPersonList);
    }
    
    /**
     * Unlike deleteFriendMapping, this returns only the service's success flag and builds no
     * contact data.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public boolean removeFriendMapping(String userId, String friendId) throws CalvaRaProviderException {
        return calvaRaService.removeFriendMappingWithoutContact(userId, friendId);
    }

    /**
     * Both lookups run in one read-only transaction, so rooms and chats for the same uuid are read
     * together.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, rollbackFor = Exception.class)
    public CalvaRaChatHistoryDTO getChatHistory(String uuid) throws CalvaRaProviderException {

        return new CalvaRaChatHistoryDTO(calvaRaService.getRooms(uuid),
                calvaRaService.getAllChatByUserId(uuid));
    }

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public void updateContact(String uuid, String phone, String email) throws CalvaRaProviderException {
        CalvaraUser user = calvaRaService.getUser(uuid);
        if (!fieldValidator.checkForNullOrEmpty(phone)) {
            user.setMobilePhone(phone);
        }
        if (!fieldValidator.checkForNullOrEmpty(email)) {
            user.setEmail(email);
        }
        calvaRaService.saveUser(user);
    }

    /**
     * Runs the same synchFriend call that getContacts makes on a first call, but returns the
     * minimal form of the freshly synced contacts instead of the optimized list.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public List<ContactPersonMinimum> synchContacts(String userId) throws CalvaRaProviderException {
        List<ContactPerson> contacts = calvaRaService.synchFriend(userId);
        return calvaRaService.getMinContact(contacts);
    }

    /**
     * The share flag is always saved as passed. Coordinates are written only when sharing is on
     * and the value is non-null, so turning sharing off keeps the last stored coordinates.
     * Example: visibility false with longitude 2.3 stores the flag and leaves both coordinates as
     * they were.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public void saveUserLocation(String userId, Double longitude, Double latitude, boolean visibility) throws CalvaRaProviderException {
        CalvaraUser user = calvaRaService.getUser(userId);
        user.setIsLocationShare(visibility);
        if (visibility == true) {
            if (longitude != null) {
                user.setLongitude(longitude);
            }
            if (latitude != null) {
                user.setLatitude(latitude);
            }
        }
        calvaRaService.saveUser(user);
    }

    /*
     * messageType is not used; the result of the service call decides the return value.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public boolean likePost(String calvaraUserId, String postId, String messageType) throws CalvaRaProviderException {

        Boolean result = calvaRaService.likePost(calvaraUserId, postId);
        // Checking for null first avoids the NullPointerException that unboxing a null Boolean
        // would throw; a null result from the service maps to false.
        if (result != null && result == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves the login token and converts it to a user, then matches a stored user by social
     * network id. A known user has its profile refreshed, its access token stored, a welcome wall
     * post made if it was inactive, and is marked active. An unknown user is registered, given a
     * default group and sent a welcome wall post. In both cases the returned DTO is built from the
     * stored user, plus the access token from the login.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public CalvaraUserDTO webappLogin(String token) throws JSONException, CalvaRaIllegalArgumentException, CalvaRaProviderException {
        logger.info("webappLogin");
        CalvaraUserDTO calvaraUserDTO = new CalvaraUserDTO();

        JanrainUser janrainUser = calvaRaService.getUserByToken(token);
        CalvaraUser user = calvaRaService.convertJanrainUserToCalvaraUser(janrainUser);

        Long socialNetworkId = user.getSocialNetworkId();

        CalvaraUser dbUser = calvaRaService.getUserBySocialNetworkId(socialNetworkId);

        if (!fieldValidator.checkForNullOrEmpty(dbUser)) {
            logger.info("webappLogin 2");
            // Only non-null fields from the login overwrite stored ones, so a field the provider
            // omits keeps its saved value.
            if (user.getEmail() != null) {
                dbUser.setEmail(user.getEmail());
            }
            if (user.getPhoto() != null) {
                dbUser.setPhoto(user.getPhoto());
            }
            if (user.getSocialNetworkId() != null) {
                dbUser.setSocialNetworkId(user.getSocialNetworkId());
            }
            if (user.getFirstName() != null) {
                dbUser.setFirstName(user.getFirstName());
            }
            if (user.getLastName() != null) {
                dbUser.setLastName(user.getLastName());
            }
            if (user.getIdentifier() != null) {
                dbUser.setIdentifier(user.getIdentifier());
            }
            calvaRaService.saveToken(dbUser.getCalvaraUserId(), janrainUser.getAccessToken(), null, null);
            // This check must come before setIsActive(true) below; reversing the order would skip
            // the welcome post for reactivated users.
            if (!dbUser.getIsActive()) {
            	calvaRaService.postFBWelcomeWallPost(dbUser.getCalvaraUserId());
            }
            dbUser.setIsActive(true);
            dbUser = calvaRaService.saveUser(dbUser);
            // The flag becomes true for any non-empty friend list and false for a null or empty
            // one; it is not compared against a count of twenty.
            List<CalvaraUser> friends = calvaRaService.getCalvaRaFriends(dbUser.getCalvaraUserId());
            if (!fieldValidator.checkForNullOrEmpty(friends)) {
                if (friends.size() > 0) {
                    calvaraUserDTO.setHas20AtFriends(true);
                } else {
                    calvaraUserDTO.setHas20AtFriends(false);
                }
            } else {
                calvaraUserDTO.setHas20AtFriends(false);
            }
        } else {
            CalvaraUser registeredUser = calvaRaService.addCalvaRaUser(user, janrainUser);
            // Each new user gets a default group named "CalvaraGroup" with a random UUID string as
            // its id; the friend-adding methods later look this group up with getGroupByUserId.
            CalvaraGroup group = new CalvaraGroup();
            group.setGroupName("CalvaraGroup");
            group.setCalvaraUser(registeredUser);
            group.setCalvaraGroupId(UUID.randomUUID().toString());
            group = calvaRaService.saveGroup(group);
            dbUser = registeredUser;
            calvaRaService.postFBWelcomeWallPost(registeredUser.getCalvaraUserId());
        }

        // In the existing-user branch dbUser is the instance returned by saveUser. In the new-user
        // branch it is the registered user.
        calvaraUserDTO.setCalvaraUserId(dbUser.getCalvaraUserId());
        calvaraUserDTO.setEmail(dbUser.getEmail());
        calvaraUserDTO.setGender(dbUser.getGender());
        calvaraUserDTO.setAge(dbUser.getAge());
        calvaraUserDTO.setFirstName(dbUser.getFirstName());
        calvaraUserDTO.setLastName(dbUser.getLastName());
        calvaraUserDTO.setPhotoUrl(dbUser.getPhoto());
        calvaraUserDTO.setSocialNetworkId(dbUser.getSocialNetworkId());
        calvaraUserDTO.setPhone(dbUser.getMobilePhone());
        calvaraUserDTO.setLatitude(dbUser.getLatitude());
        calvaraUserDTO.setLongitude(dbUser.getLongitude());
        calvaraUserDTO.setIsLocationShare(dbUser.getIsLocationShare());
        // The access token comes from the login response, not from the stored user.
        calvaraUserDTO.setAccessToken(janrainUser.getAccessToken());


        return calvaraUserDTO;
    }

    /**
     * Read-only lookup whose result is converted by the shared DTO builder below.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, rollbackFor = Exception.class)
    public List<CalvaraUserDTO> getCalvaRaFriends(String calvaraUserId) throws CalvaRaProviderException {
        logger.info("calvaraUserId:" + calvaraUserId);
        List<CalvaraUser> friends = calvaRaService.getCalvaRaFriends(calvaraUserId);
        return getTwentatUserDTOs(friends);
    }

    /**
     * Returns an empty list for null or empty input, so callers can always set its result on a
     * DTO. Unlike webappLogin and getProfileByuserId, it copies isActive but not gender or age.
     */
    private List<CalvaraUserDTO> getTwentatUserDTOs(List<CalvaraUser> users) throws CalvaRaProviderException {

        List<CalvaraUserDTO> calvaraUserDTOList = new ArrayList<CalvaraUserDTO>();
        if (!fieldValidator.checkForNullOrEmpty(users)) {
            for (CalvaraUser calvaraUser : users) {
                CalvaraUserDTO calvaraUserDTO = new CalvaraUserDTO();
                calvaraUserDTO.setCalvaraUserId(calvaraUser.getCalvaraUserId());
                calvaraUserDTO.setFirstName(calvaraUser.getFirstName());
                calvaraUserDTO.setEmail(calvaraUser.getEmail());
                calvaraUserDTO.setIsActive(calvaraUser.getIsActive());
                calvaraUserDTO.setLatitude(calvaraUser.getLatitude());
                calvaraUserDTO.setLongitude(calvaraUser.getLongitude());
                calvaraUserDTO.setLastName(calvaraUser.getLastName());
                calvaraUserDTO.setPhone(calvaraUser.getMobilePhone());
                calvaraUserDTO.setPhotoUrl(calvaraUser.getPhoto());
                calvaraUserDTO.setSocialNetworkId(calvaraUser.getSocialNetworkId());
                calvaraUserDTO.setLongitude(calvaraUser.getLongitude());
                calvaraUserDTO.setLatitude(calvaraUser.getLatitude());
                calvaraUserDTO.setIsLocationShare(calvaraUser.getIsLocationShare());

                calvaraUserDTOList.add(calvaraUserDTO);
            }
            logger.info("calvaraUserDTOList.size:" + calvaraUserDTOList.size());
        }
        return calvaraUserDTOList;
    }

    /**
     * Merges the cached public posts and the private comment blocks into one list, skipping either
     * source when it is null, then sorts by BaseStreamItemDTO's natural ordering. Collections.sort
     * is stable, so items that compare equal keep their insertion order, with public posts first.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, rollbackFor = Exception.class)
    public List<BaseStreamItemDTO> getPrivateAndPublicStream(String calvaraUserId, long socialNetworkId) throws CalvaRaProviderException {

        List<BaseStreamItemDTO> baseStreamItemDTOList = new ArrayList<BaseStreamItemDTO>();

        List<PublicPostDTO> publicStreamItemDTOList = calvaRaService.getCachedStreamForUser(calvaraUserId);
        if (publicStreamItemDTOList != null) {
            baseStreamItemDTOList.addAll(publicStreamItemDTOList);
        }

        List<PrivateBlockDTO> privateBlockDTOList = calvaRaService.getAllPrivateComments(socialNetworkId, calvaraUserId);
        if (privateBlockDTOList != null) {
            baseStreamItemDTOList.addAll(privateBlockDTOList);
        }

        Collections.sort(baseStreamItemDTOList);

        return baseStreamItemDTOList;
    }

    /**
     * Result codes: 0 on success with the refreshed friend list, 1 when the caller has no group
     * (id is the uuid), 2 when a contact cannot be loaded (id is that contactId), and 3 when a
     * registered friend id is unknown (id is that friend id). The friend list is set empty up
     * front so every early return carries a list. Early returns are normal returns, so mappings
     * made earlier in the same call are committed, not rolled back.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public CalvaRaAddFriendDTO addFriend(String uuid, String[] contactIds,
            String[] calvaraFriendIds) throws CalvaRaProviderException {

        CalvaRaAddFriendDTO dto = new CalvaRaAddFriendDTO();
        List<CalvaraUser> friends = new ArrayList<CalvaraUser>();
        dto.setFriends(getTwentatUserDTOs(friends));
        CalvaraUser user = calvaRaService.getUser(uuid);
        CalvaraGroup group = calvaRaService.getGroupByUserId(uuid);
        if (fieldValidator.checkForNullOrEmpty(group)) {
            dto.setCode(1);
            dto.setId(uuid);
            return dto;
        }
        for (int i = 0; i < contactIds.length; i++) {
            String contactId = contactIds[i];
            ContactPerson contactPerson = null;
            try {
                contactPerson = calvaRaService.getContact(contactId);
            } catch (Exception e) {
                logger.error("ERROR : ADD FRIEND : " + e.getMessage());
            }

            if (!fieldValidator.checkForNullOrEmpty(contactPerson)) {
                logger.debug("ADDING ===> " + contactPerson.getFirstName());
                CalvaraUser friend = calvaRaService.getUserBySocialNetworkId(contactPerson.getSocialNetworkId());

                // A contact with no registered user is turned into one linked to the inviting user
                // and given its own default group, like a newly registered login user.
                if (fieldValidator.checkForNullOrEmpty(friend)) {
                    friend = calvaRaService.addCalvaRaUserByContactPerson(contactPerson, user);
                    CalvaraGroup friendGroup = new CalvaraGroup();
                    friendGroup.setGroupName("CalvaraGroup");
                    friendGroup.setCalvaraUser(friend);
                    friendGroup.setCalvaraGroupId(UUID.randomUUID().toString());
                    friendGroup = calvaRaService.saveGroup(friendGroup);

                    // name of the inviting user
                    String firstName = user.getFirstName();
                    String lastName = user.getLastName();
                    String invitingName = "";

                    if (null != firstName && !"".equals(firstName)) {
                        invitingName = invitingName + firstName;
                    }
                    if (null != lastName && !"".equals(lastName)) {
                        invitingName = invitingName + lastName;
                    }
                }

                // The friend is mapped into the caller's group before the consumed contact record
                // is removed.
                calvaRaService.doFriendsMapping(friend, group.getCalvaraGroupId());
                calvaRaService.removeContactPerson(contactPerson.getContactId());
            } else {
                dto.setCode(2);
                dto.setId(contactId);
                return dto;
            }
        }
        // This loop runs only once every contact id has been processed without an early return.
        for (int i = 0; i < calvaraFriendIds.length; i++) {
            String calvaRaFriendId = calvaraFriendIds[i];
            CalvaraUser calvaraFriend = calvaRaService.getUser(calvaRaFriendId);
            if (fieldValidator.checkForNullOrEmpty(calvaraFriend)) {
                dto.setCode(3);
                dto.setId(calvaRaFriendId);
                return dto;
            }
            calvaRaService.doFriendsMapping(calvaraFriend, group.getCalvaraGroupId());
        }
        friends = calvaRaService.getCalvaRaFriends(uuid);

        dto.setCode(0);
        dto.setFriends(getTwentatUserDTOs(friends));

        return dto;

    }

    /**
     * friendIds are social network ids as text. The cap counts current friends plus every
     * requested id, including ones that are already friends. Example: 18 friends plus 3 ids gives
     * 21 > 20, so nothing is added and code 0 returns the unchanged list, while 18 plus 2 gives 20
     * and proceeds. Only code 1 (no group for the caller) and code 0 are produced here.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public CalvaRaAddFriendDTO addNewFriend(String calvaraUserId, String[] friendIds,
            String[] calvaraFriendIds) throws CalvaRaProviderException {

        CalvaRaAddFriendDTO dto = new CalvaRaAddFriendDTO();
        List<CalvaraUser> friends = new ArrayList<CalvaraUser>();
        dto.setFriends(getTwentatUserDTOs(friends));
        CalvaraUser user = calvaRaService.getUser(calvaraUserId);
        CalvaraGroup group = calvaRaService.getGroupByUserId(calvaraUserId);
        if (fieldValidator.checkForNullOrEmpty(group)) {
            dto.setCode(1);
            dto.setId(calvaraUserId);
            return dto;
        }

        friends = calvaRaService.getCalvaRaFriends(calvaraUserId);
        if ((friends.size() + friendIds.length) > 20) {
            dto.setCode(0);
            dto.setFriends(getTwentatUserDTOs(friends));
            return dto;
        }

        for (int i = 0; i < friendIds.length; i++) {
            String friendId = friendIds[i];

            CalvaraUser newFriend = null;
            try {
                // A non-numeric id or a lookup failure is logged and leaves newFriend null. Such
                // an id then falls through to getFriendData with the raw text.
                newFriend = calvaRaService.getUserBySocialNetworkId(Long.parseLong(friendId));
            } catch (Exception e) {
                logger.error("ERROR : ADD FRIEND : " + e.getMessage());
            }
            if (!fieldValidator.checkForNullOrEmpty(newFriend)) {
                logger.debug("ADDING ===> " + newFriend.getFirstName());
                // Existing friends are skipped so a repeated request does not map the same user
                // twice.
                if (!calvaRaService.isCalvaRaFriend(calvaraUserId, newFriend.getCalvaraUserId())) {
                    calvaRaService.doFriendsMapping(newFriend, group.getCalvaraGroupId());
                }
            } else {

                // An unknown id is resolved through the service on behalf of the caller, then
                // saved, given a default group and mapped into the caller's group.
                newFriend = calvaRaService.getFriendData(user.getCalvaraUserId(), friendId);
                calvaRaService.saveUser(newFriend);

                CalvaraGroup friendGroup = new CalvaraGroup();
                friendGroup.setGroupName("CalvaraGroup");
                friendGroup.setCalvaraUser(newFriend);
                friendGroup.setCalvaraGroupId(UUID.randomUUID().toString());
                friendGroup = calvaRaService.saveGroup(friendGroup);
                calvaRaService.doFriendsMapping(newFriend, group.getCalvaraGroupId());
            }
        }

        friends = calvaRaService.getCalvaRaFriends(calvaraUserId);

        dto.setCode(0);
        dto.setFriends(getTwentatUserDTOs(friends));

        return dto;

    }

    /**
     * Builds a full profile DTO, including gender and age, for a single user read in a read-only
     * transaction; the result of getCalvaRaUserByID is used without a null check.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, rollbackFor = Exception.class)
    public CalvaraUserDTO getProfileByuserId(String calvaraUserId) throws CalvaRaProviderException {
        CalvaraUserDTO calvaraUserDTO = new CalvaraUserDTO();

        CalvaraUser calvaraUser = calvaRaService.getCalvaRaUserByID(calvaraUserId);

        calvaraUserDTO.setCalvaraUserId(calvaraUser.getCalvaraUserId());
        calvaraUserDTO.setSocialNetworkId(calvaraUser.getSocialNetworkId());
        calvaraUserDTO.setPhotoUrl(calvaraUser.getPhoto());
        calvaraUserDTO.setFirstName(calvaraUser.getFirstName());
        calvaraUserDTO.setLastName(calvaraUser.getLastName());
        calvaraUserDTO.setGender(calvaraUser.getGender());
        calvaraUserDTO.setAge(calvaraUser.getAge());
        calvaraUserDTO.setEmail(calvaraUser.getEmail());
        calvaraUserDTO.setPhone(calvaraUser.getMobilePhone());
        calvaraUserDTO.setIsLocationShare(calvaraUser.getIsLocationShare());
        calvaraUserDTO.setLongitude(calvaraUser.getLongitude());
        calvaraUserDTO.setLatitude(calvaraUser.getLatitude());
        calvaraUserDTO.setIsActive(calvaraUser.getIsActive());

        return calvaraUserDTO;
    }

    /**
     * Each call builds a new CalvaraDevice and hands it to saveDevice together with the owning
     * user. The boolean status is stored as the ENABLED or DISABLED status id.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public void setDeviceId(String userId, String deviceId, String deviceName, boolean status) throws CalvaRaProviderException {
        CalvaraUser user = calvaRaService.getUser(userId);
        CalvaraDevice device = new CalvaraDevice();
        device.setDeviceId(deviceId);
        device.setDeviceName(deviceName);
        device.setStatus(status ? StandardStatusEnum.ENABLED.statusId() : StandardStatusEnum.DISABLED.statusId());
        calvaRaService.saveDevice(device, user);
    }

    /**
     * Returns one entry per input id that belongs to an active registered user, in input order, so
     * duplicate ids give duplicate entries. A null array yields an empty list. Any lookup
     * exception is wrapped in CalvaRaProviderException and aborts the whole check, and the
     * transaction's rollbackFor rule then applies.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, rollbackFor = Exception.class)
    public List<CalvaraUserCheckDTO> isCalvaraUser(long[] contacts) throws CalvaRaProviderException {
        List<CalvaraUserCheckDTO> userList = new ArrayList<CalvaraUserCheckDTO>();
        if (contacts != null) {
            for (long contact : contacts) {
                try {
                    CalvaraUser user = calvaRaService.getUserBySocialNetworkId(contact);
                    if (user != null && user.getIsActive()) {
                        CalvaraUserCheckDTO isUser = new CalvaraUserCheckDTO();
                        isUser.setSocialNetworkId(contact);
                        userList.add(isUser);
                    }
                } catch (Exception e) {
                    throw new CalvaRaProviderException(e.toString());
                }
            }
        }
        return userList;
    }

    /**
     * Works like addNewFriend, but reads recipient ids from invitation DTOs and fails fast with an
     * exception when the caller does not exist. It applies the same cap of twenty, counting all
     * invitations. After mapping, it sends invitation mail and a wall post for the whole list.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public CalvaRaAddFriendDTO addFriends_V104(String calvaraUserId,
            List<CalvaraInvitationDTO> calvaraInvitationDTOList) throws CalvaRaProviderException {

        CalvaRaAddFriendDTO dto = new CalvaRaAddFriendDTO();
        List<CalvaraUser> friends = new ArrayList<CalvaraUser>();
        dto.setFriends(getTwentatUserDTOs(friends));
        CalvaraUser user = calvaRaService.getUser(calvaraUserId);
        if (user == null) {
            throw new CalvaRaProviderException("User null (twentyatuserid " + calvaraUserId + " not found)");
        }
        // Only the first name is used as the sender name in the invitation mail.
        String senderName = user.getFirstName();

        CalvaraGroup group = calvaRaService.getGroupByUserId(calvaraUserId);
        if (fieldValidator.checkForNullOrEmpty(group)) {
            dto.setCode(1);
            dto.setId(calvaraUserId);
            return dto;
        }

        friends = calvaRaService.getCalvaRaFriends(calvaraUserId);
        if ((friends.size() + calvaraInvitationDTOList.size()) > 20) {
            dto.setCode(0);
            dto.setFriends(getTwentatUserDTOs(friends));
            return dto;
        }

        for (CalvaraInvitationDTO calvaraInvitationDTO : calvaraInvitationDTOList) {
            // Concatenating with "" turns the id into text. The text is parsed back for the lookup
            // and passed as is to getFriendData when no user matches.
            String friendId = "" + calvaraInvitationDTO.getRecipientSNId();
            CalvaraUser newFriend = null;
            try {
                newFriend = calvaRaService.getUserBySocialNetworkId(Long.parseLong(friendId));
            } catch (Exception e) {
                logger.error("ERROR : ADD FRIEND : " + e.getMessage());
            }
            if (!fieldValidator.checkForNullOrEmpty(newFriend)) {
                logger.debug("ADDING ===> " + newFriend.getFirstName());
                if (!calvaRaService.isCalvaRaFriend(calvaraUserId, newFriend.getCalvaraUserId())) {
                    calvaRaService.doFriendsMapping(newFriend, group.getCalvaraGroupId());
                }
            } else {

                newFriend = calvaRaService.getFriendData(user.getCalvaraUserId(), friendId);
                calvaRaService.saveUser(newFriend);

                CalvaraGroup friendGroup = new CalvaraGroup();
                friendGroup.setGroupName("CalvaraGroup");
                friendGroup.setCalvaraUser(newFriend);
                friendGroup.setCalvaraGroupId(UUID.randomUUID().toString());
                friendGroup = calvaRaService.saveGroup(friendGroup);
                calvaRaService.doFriendsMapping(newFriend, group.getCalvaraGroupId());
            }
        }

        // Both calls receive every invitation, including recipients who were already friends. If
        // either throws, rollbackFor = Exception.class undoes the mappings made above.
        calvaRaService.sendInvitationMailAtAddFriends(calvaraUserId, senderName, calvaraInvitationDTOList);

        calvaRaService.postFBInvitationWallPost(calvaraUserId, calvaraInvitationDTOList);

        friends = calvaRaService.getCalvaRaFriends(calvaraUserId);
        dto.setCode(0);
        dto.setFriends(getTwentatUserDTOs(friends));
        return dto;

    }
}
