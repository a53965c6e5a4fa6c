/*
 * Carries the data shared by stream items: titles, social network ids, two timestamps, visibility
 * and read state, and PublicPostDTO and PrivateBlockDTO extend it. Visibility and read state are
 * each a pair of booleans that only their setters change, always writing the two as opposites.
 * Sorting a list of items with compareTo puts the newest timestamp first; createdTs plays no part
 * in ordering.
 */
package com.calvara.dto.streams;

import java.io.Serializable;

/**
 * BaseStreamItemDTO
 * This DTO represents the basic data common to all stream items.
 */
public class BaseStreamItemDTO implements Comparable<BaseStreamItemDTO>, Serializable {
    /**
     * Changing this makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4246886330796634009L;

    private String title;
    private String socialNetworkId;
    private String actor1SocialNetworkId;
    private String actor2SocialNetworkId;
    private String postOwnerSocialNetworkId;

    private long timestamp;
    /**
     * Stored separately from timestamp and never read by compareTo, so the two can disagree.
     */
    private long createdTs;
    /**
     * There is no setter for publicPost; setPrivateBlock is its only writer and always sets it to
     * the opposite of privateBlock.
     */
    private boolean publicPost = true;
    private boolean privateBlock = false;
    /**
     * Both read and unRead are false on a new object; exactly one becomes true only after
     * setAsRead or setAsUnRead is called.
     */
    private boolean read;
    private boolean unRead;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getCreatedTs() {
        return createdTs;
    }

    public void setCreatedTs(long createdTs) {
        this.createdTs = createdTs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActor1SocialNetworkId() {
        return actor1SocialNetworkId;
    }

    public void setActor1SocialNetworkId(String actor1SocialNetworkId) {
        this.actor1SocialNetworkId = actor1SocialNetworkId;
    }

    public String getActor2SocialNetworkId() {
        return actor2SocialNetworkId;
    }

    public void setActor2SocialNetworkId(String actor2SocialNetworkId) {
        this.actor2SocialNetworkId = actor2SocialNetworkId;
    }

    public String getPostOwnerSocialNetworkId() {
        return postOwnerSocialNetworkId;
    }

    public void setPostOwnerSocialNetworkId(String postOwnerSocialNetworkId) {
        this.postOwnerSocialNetworkId = postOwnerSocialNetworkId;
    }

    @Override
    public int compareTo(BaseStreamItemDTO obj) {
        // Orders by timestamp descending: items with timestamps 200 and 100 compare as -1 for the
        // 200 item, so it sorts first. Equal timestamps return 0, so a sorted set or map using
        // this ordering keeps only one of them.
        if (this.timestamp > obj.getTimestamp()) {
            return -1; //Most recent timestamp first
        } else if (this.timestamp < obj.getTimestamp()) {
            return 1;
        }
        return 0;
    }

    public boolean isPublicPost() {
        return publicPost;
    }

    public boolean isPrivateBlock() {
        return privateBlock;
    }

    public void setPrivateBlock(boolean privateBlock) {
        if (privateBlock) {
            this.privateBlock = true;
            this.publicPost = false;
        } else {
            this.privateBlock = false;
            this.publicPost = true;
        }
    }

    public boolean isRead() {
        return read;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setAsRead() {
        this.read = true;
        this.unRead = false;
    }

    public void setAsUnRead() {
        this.unRead = true;
        this.read = false;
    }

    public String getSocialNetworkId() {
        return socialNetworkId;
    }

    public void setSocialNetworkId(String socialNetworkId) {
        this.socialNetworkId = socialNetworkId;
    }
}
