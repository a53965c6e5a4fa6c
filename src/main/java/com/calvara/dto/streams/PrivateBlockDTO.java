/*
 * Represents a private exchange attached to a public post: its own block and post ids, the
 * PublicPostDTO it belongs under, a comment text, sender and recipient details and a list of
 * CommentDTO replies. Timestamp ordering, read state and the privateBlock and publicPost flags
 * come from BaseStreamItemDTO. Lists and the title post are stored and returned by reference.
 */
package com.calvara.dto.streams;

import java.io.Serializable;
import java.util.List;

/**
 * A new instance reports isPrivateBlock false and isPublicPost true, since the base defaults hold
 * until setPrivateBlock(true) is called.
 */
public class PrivateBlockDTO extends BaseStreamItemDTO implements Serializable {
    private static final long serialVersionUID = -3205532951416781736L;

    /**
     * blockId and postId are set independently; nothing here ties the block id to the post id.
     */
    private String blockId;
    private String postId;
    /**
     * Serializing this block also serializes the referenced post together with its comment and
     * like lists.
     */
    private PublicPostDTO titlePost;
    private String comment;
    private String createdTimeFormatted;

    /**
     * These sender and recipient ids are separate from the inherited actor and post-owner ids;
     * nothing keeps them consistent.
     */
    private String senderSocialNetworkId;
    private String recipientSocialNetworkId;
    private String senderName;
    private String senderNickName;
    private String senderPhotoUrl;
    /**
     * Null until set; the setter keeps the caller's list and the getter returns that same list,
     * and it is not sorted here, though sorting it with CommentDTO ordering would put the oldest
     * reply first.
     */
    private List<CommentDTO> commentDTOList;

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public List<CommentDTO> getCommentDTOList() {
        return commentDTOList;
    }

    public void setCommentDTOList(List<CommentDTO> commentDTOList) {
        this.commentDTOList = commentDTOList;
    }

    public PublicPostDTO getTitlePost() {
        return titlePost;
    }

    public void setTitlePost(PublicPostDTO titlePost) {
        this.titlePost = titlePost;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedTimeFormatted() {
        return createdTimeFormatted;
    }

    public void setCreatedTimeFormatted(String createdTimeFormatted) {
        this.createdTimeFormatted = createdTimeFormatted;
    }

    public String getSenderSocialNetworkId() {
        return senderSocialNetworkId;
    }

    public void setSenderSocialNetworkId(String senderSocialNetworkId) {
        this.senderSocialNetworkId = senderSocialNetworkId;
    }

    public String getRecipientSocialNetworkId() {
        return recipientSocialNetworkId;
    }

    public void setRecipientSocialNetworkId(String recipientSocialNetworkId) {
        this.recipientSocialNetworkId = recipientSocialNetworkId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public String getSenderPhotoUrl() {
        return senderPhotoUrl;
    }

    public void setSenderPhotoUrl(String senderPhotoUrl) {
        this.senderPhotoUrl = senderPhotoUrl;
    }
}
