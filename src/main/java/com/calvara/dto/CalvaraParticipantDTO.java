/*
 * Serializable carrier of a user id, a name and that user's device list, with plain accessors.
 */
package com.calvara.dto;

import com.calvara.model.CalvaraDevice;

import java.io.Serializable;
import java.util.List;

public class CalvaraParticipantDTO implements Serializable {

    /**
     * Shares its serialVersionUID value with CalvaraChatParticipantDTO; each class checks it only
     * against its own serialized form.
     */
    private static final long serialVersionUID = 626707710579078652L;

    private String calvaraUserId;
    private String name;
    /**
     * Package-private, so same-package code can reach it directly; the setter stores the given
     * list itself and the getter returns that same list, so changes made by either side are
     * shared.
     */
    List<CalvaraDevice> deviceTokens;
    
    public String getCalvaraUserId() {
        return calvaraUserId;
    }

    public void setCalvaraUserId(String calvaraUserId) {
        this.calvaraUserId = calvaraUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CalvaraDevice> getDeviceTokens() {
        return deviceTokens;
    }

    public void setDeviceTokens(List<CalvaraDevice> deviceTokens) {
        this.deviceTokens = deviceTokens;
    }

}
