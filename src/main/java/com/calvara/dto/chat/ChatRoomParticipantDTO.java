/*
 * Serializable participant record: a row id, display name, nickname, user id, joined time and an
 * int status.
 */
package com.calvara.dto.chat;

import com.calvara.constants.StandardStatusEnum;

import java.io.Serializable;

public class ChatRoomParticipantDTO implements Serializable {
    
    private long id;
    private String participantName;
    private String participantNickName;
    private String calvaraUserId;
    /**
     * Zero until set; ChatMessageDTO.clone copies neither this nor status, so cloned participants
     * carry these defaults.
     */
    private long joinedTs;
    /**
     * Starts as the enabled status code; setStatus stores any int without checking it.
     */
    private int status = StandardStatusEnum.ENABLED.statusId();

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getParticipantName() {
        return participantName;
    }
    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }
    public long getJoinedTs() {
        return joinedTs;
    }
    public void setJoinedTs(long joinedTs) {
        this.joinedTs = joinedTs;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getCalvaraUserId() {
        return calvaraUserId;
    }
    public void setCalvaraUserId(String calvaraUserId) {
        this.calvaraUserId = calvaraUserId;
    }
    public String getParticipantNickName() {
        return participantNickName;
    }
    public void setParticipantNickName(String participantNickName) {
        this.participantNickName = participantNickName;
    }
    
}
