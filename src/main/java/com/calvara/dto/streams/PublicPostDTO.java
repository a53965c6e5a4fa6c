/*
 * Represents a public post in a stream: ids, message text, sender display details, a source
 * string, the post's comments and likes, and whether the viewer owns the post. Timestamp ordering,
 * read state and the public/private flags come from BaseStreamItemDTO, whose defaults already mark
 * it public. The ownership booleans are a pair kept opposite by setAsPostOwner and
 * setAsNotPostOwner.
 */
package com.calvara.dto.streams;

import java.io.Serializable;
import java.util.List;

/**
 * PublicPostDTO
 * This DTO represents a public post item in a stream.
 */
public class PublicPostDTO extends BaseStreamItemDTO implements Serializable {
    private static final long serialVersionUID = 5348746908504875778L;

    /**
     * publicStreamId and postId are independent values; no setter checks or links them.
     */
    private String publicStreamId;
    private String postId;
    private String messageData;
    private String senderName;
    private String senderNickName;
    private String senderCalvaraUserId;
    private String senderPhotoUrl;
    /**
     * Free-form string stored as given with no validation.
     */
    private String source;
    private String createdTimeFormatted;
    /**
     * Both lists are null until set and are held by reference, so changes the caller makes to a
     * passed list show up in this post.
     */
    private List<CommentDTO> commentDTOList;
    private List<LikeDTO> likeDTOList;
    /**
     * Both ownership flags are false on a new object, so a post whose owner was never decided
     * reads as neither owner nor non-owner.
     */
    private boolean isPostOwner;
    private boolean isNotPostOwner;

    public String getPublicStreamId() {
        return publicStreamId;
    }

    public void setPublicStreamId(String publicStreamId) {
        this.publicStreamId = publicStreamId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getMessageData() {
        return messageData;
    }

    public void setMessageData(String messageData) {
        this.messageData = messageData;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhotoUrl() {
        return senderPhotoUrl;
    }

    public void setSenderPhotoUrl(String senderPhotoUrl) {
        this.senderPhotoUrl = senderPhotoUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreatedTimeFormatted() {
        return createdTimeFormatted;
    }

    public void setCreatedTimeFormatted(String createdTimeFormatted) {
        this.createdTimeFormatted = createdTimeFormatted;
    }

    public List<CommentDTO> getCommentDTOList() {
        return commentDTOList;
    }

    public void setCommentDTOList(List<CommentDTO> commentDTOList) {
        this.commentDTOList = commentDTOList;
    }

    public List<LikeDTO> getLikeDTOList() {
        return likeDTOList;
    }

    public void setLikeDTOList(List<LikeDTO> likeDTOList) {
        this.likeDTOList = likeDTOList;
    }

    public String getSenderCalvaraUserId() {
        return senderCalvaraUserId;
    }

    public void setSenderCalvaraUserId(String senderCalvaraUserId) {
        this.senderCalvaraUserId = senderCalvaraUserId;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public boolean isPostOwner() {
        return isPostOwner;
    }

    public boolean isNotPostOwner() {
        return isNotPostOwner;
    }

    /**
     * Writes both flags so they stay opposite once either setter has run.
     */
    public void setAsPostOwner() {
        this.isPostOwner = true;
        this.isNotPostOwner = false;
    }

    public void setAsNotPostOwner() {
        this.isNotPostOwner = true;
        this.isPostOwner = false;
    }
}
