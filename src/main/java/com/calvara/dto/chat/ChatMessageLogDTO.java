/*
 * Pairs one chat message with one room participant and records when the entry was made, a delivery
 * status, a delivery time and a read flag. Status and read are stored as int codes taken from the
 * constants enums, not as the enums themselves.
 */
package com.calvara.dto.chat;

import com.calvara.constants.ChatMessageDeliveryStatusEnum;
import com.calvara.constants.StandardBooleanEnum;

public class ChatMessageLogDTO {
    
    private long id;
    private ChatMessageDTO chatMessageDTO;
    private ChatRoomParticipantDTO chatRoomParticipantDTO;
    private long createdTs;
    /**
     * New entries start as pending until setStatus stores another code.
     */
    private int status = ChatMessageDeliveryStatusEnum.PENDING.statusId();
    /**
     * Zero until a delivery time is set.
     */
    private long deliveredTs;
    /**
     * Starts as the false code; setRead stores any int without checking it.
     */
    private int read = StandardBooleanEnum.FALSE.value();

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public ChatMessageDTO getChatMessageDTO() {
        return chatMessageDTO;
    }
    public void setChatMessageDTO(ChatMessageDTO chatMessageDTO) {
        this.chatMessageDTO = chatMessageDTO;
    }
    public ChatRoomParticipantDTO getChatRoomParticipantDTO() {
        return chatRoomParticipantDTO;
    }
    public void setChatRoomParticipantDTO(ChatRoomParticipantDTO chatRoomParticipantDTO) {
        this.chatRoomParticipantDTO = chatRoomParticipantDTO;
    }
    public long getCreatedTs() {
        return createdTs;
    }
    public void setCreatedTs(long createdTs) {
        this.createdTs = createdTs;
    }
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getDeliveredTs() {
		return deliveredTs;
	}
	public void setDeliveredTs(long deliveredTs) {
		this.deliveredTs = deliveredTs;
	}
	public int getRead() {
		return read;
	}
	public void setRead(int read) {
		this.read = read;
	}

    
}
