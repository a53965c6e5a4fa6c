/*
 * Plain serializable holder for one invitation: a sender user id, several alternative recipient
 * identifiers, a flag, a client type and a creation stamp, each with an unchecked getter and
 * setter.
 */
package com.calvara.dto;

import java.io.Serializable;

public class CalvaraInvitationDTO implements Serializable {
    
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8782352004032744999L;

    /**
     * Zero until set, since the field is a primitive long.
     */
    private long calvaraInvitationId;

    private String senderCalvaraUserId;

    /**
     * Nothing here requires any particular recipient field to be filled; the ones left unset stay
     * null.
     */
    private String recipientName;
    private String recipientCalvaraUserId;
    private String recipientSNId;
    private String recipientEmail;

    /**
     * False until set.
     */
    private boolean needFbPost;
    private String clientType;

    /**
     * Zero until set; the unit is whatever the setter's caller supplies.
     */
    private long createdTs;

    public long getCalvaraInvitationId() {
        return calvaraInvitationId;
    }

    public void setCalvaraInvitationId(long calvaraInvitationId) {
        this.calvaraInvitationId = calvaraInvitationId;
    }

    public String getSenderCalvaraUserId() {
        return senderCalvaraUserId;
    }

    public void setSenderCalvaraUserId(String senderCalvaraUserId) {
        this.senderCalvaraUserId = senderCalvaraUserId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientCalvaraUserId() {
        return recipientCalvaraUserId;
    }

    public void setRecipientCalvaraUserId(String recipientCalvaraUserId) {
        this.recipientCalvaraUserId = recipientCalvaraUserId;
    }

    public String getRecipientSNId() {
        return recipientSNId;
    }

    public void setRecipientSNId(String recipientSNId) {
        this.recipientSNId = recipientSNId;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public boolean isNeedFbPost() {
        return needFbPost;
    }

    public void setNeedFbPost(boolean needFbPost) {
        this.needFbPost = needFbPost;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public long getCreatedTs() {
        return createdTs;
    }

    public void setCreatedTs(long createdTs) {
        this.createdTs = createdTs;
    }

}
