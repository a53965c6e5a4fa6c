/*
 * Holds one comment on a post: its text, sender and recipient details, a creation timestamp with a
 * preformatted display string, a visibility state and a read state. Visibility is three booleans
 * that setAsPrivate, setAsPublic and setAsPrivatePublic keep mutually exclusive, and read state is
 * a pair kept opposite by setAsRead and setAsUnRead. Sorting with compareTo puts the oldest
 * comment first, the reverse of the newest-first order BaseStreamItemDTO uses for stream items.
 */
package com.calvara.dto.streams;

import java.io.Serializable;

/**
 * CommentDTO
 * This DTO represents the comment data of a public and private post.
 */
public class CommentDTO implements Serializable, Comparable<CommentDTO> {
    private static final long serialVersionUID = 4477054918365801235L;
    private String commentId;
    private String comment;
    private String senderName;
    private String senderNickName;
    private String senderSocialNetworkId;
    private String recipientSocialNetworkId;
    private String senderPhotoUrl;
    /**
     * Stored as given; nothing here derives it from createdTS, so the two stay in step only if the
     * caller sets both.
     */
    private String createdTimeFormatted;
    /**
     * The only field compareTo reads.
     */
    private long createdTS;
    //Public comment by default
    private boolean isPublic = true;
    /**
     * With the defaults exactly one of the three visibility flags is true, and each setAs method
     * keeps it that way by writing all three.
     */
    private boolean isPrivate = false;
    private boolean isPrivatePublic = false;
    /**
     * Both false until setAsRead or setAsUnRead is called; each of those writes both flags.
     */
    private boolean read;
    private boolean unRead;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public long getCreatedTS() {
        return createdTS;
    }

    public void setCreatedTS(long createdTS) {
        this.createdTS = createdTS;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isPrivatePublic() {
        return isPrivatePublic;
    }

    public void setAsPrivate() {
        this.isPrivate = true;
        this.isPublic = false;
        this.isPrivatePublic = false;
    }

    public void setAsPublic() {
        this.isPrivate = false;
        this.isPublic = true;
        this.isPrivatePublic = false;
    }

    /**
     * Clears both other visibility flags, so this state never coexists with public or private.
     */
    public void setAsPrivatePublic() {
        this.isPrivate = false;
        this.isPublic = false;
        this.isPrivatePublic = true;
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

    @Override
    public int compareTo(CommentDTO obj) {
        // Ascending by createdTS: comments created at 100 and 200 compare as -1 for the 100 one,
        // so it comes first; equal timestamps return 0.
        if (this.createdTS < obj.getCreatedTS()) {
            return -1; //Oldest comment first
        } else if (this.createdTS > obj.getCreatedTS()) {
            return 1;
        }
        return 0;
    }
}
