/*
 * Serializable wrapper around a single social network id, which stays zero until set.
 */
package com.calvara.dto;

import java.io.Serializable;

public class CalvaraUserCheckDTO implements Serializable {

    private static final long serialVersionUID = 8905430669623700149L;
    
    private long socialNetworkId;

    public long getSocialNetworkId() {
        return socialNetworkId;
    }

    public void setSocialNetworkId(long socialNetworkId) {
        this.socialNetworkId = socialNetworkId;
    }

}
