/*
 * Carries one chat message: its text, sender details, location, timestamps, status flags, an
 * invitation code and optionally the room it belongs to. In each of two flag pairs only one flag
 * has a setter: setMessageSent and setUnreadStatus each set their partner to the opposite value.
 * clone() builds a fresh instance through the setters and copies the room and its participant list
 * into new objects, so edits to the copy's room do not reach the original.
 */
package com.calvara.dto.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageDTO implements Serializable {

    private long id;

    private String message;
    private String eta;
    private String photoUrl;
    private String senderName;
    private long roomId;

    private String senderNickName;
    private String senderPhotoUrl;

    private String senderCalvaraId;

    /**
     * The defaults match the setter's rule: sent true, received false.
     */
    private boolean messageReceived = false;
    private boolean messageSent = true;
    
    /**
     * Both read flags start false, unlike the sent pair; they only become opposites once
     * setUnreadStatus is called.
     */
    private boolean readStatus;
    private boolean unreadStatus;

    private String location;
    private String locationShort;
    
    private long createdTS;
    
    /**
     * Zero unless set; no meaning is given to its values here.
     */
    private int invitation = 0;
    
    public int getInvitation() {
		return invitation;
	}

	public void setInvitation(int invitation) {
		this.invitation = invitation;
	}

	/**
	 * Kept apart from roomId; nothing here keeps the two in step, and clone copies each on its
	 * own.
	 */
	private ChatRoomDTO chatRoomDTO;
   
    /**
     * Leaves every field at its default; clone starts from this and fills the copy through
     * setters.
     */
    public ChatMessageDTO(){
        
    }
    
    public ChatMessageDTO(String message){
        this.message = message;
    }
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderCalvaraId() {
        return senderCalvaraId;
    }

    public void setSenderCalvaraId(String senderCalvaraId) {
        this.senderCalvaraId = senderCalvaraId;
    }

    public boolean isMessageReceived() {
        return messageReceived;
    }

    public boolean isMessageSent() {
        return messageSent;
    }

    public void setMessageSent(boolean messageSent) {
        this.messageSent = messageSent;
        // After this call received is always the inverse of sent, e.g. setMessageSent(false) gives
        // sent false and received true.
        if(messageSent){
            this.messageReceived = false;
        }else{
            this.messageReceived = true;
        }
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public boolean isUnreadStatus() {
        return unreadStatus;
    }

    public void setUnreadStatus(boolean unreadStatus) {
        this.unreadStatus = unreadStatus;
        if(unreadStatus){
            this.readStatus = false;
        }else{
            this.readStatus = true;
        }
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationShort() {
        return locationShort;
    }

    public void setLocationShort(String locationShort) {
        this.locationShort = locationShort;
    }

    public String getSenderPhotoUrl() {
        return senderPhotoUrl;
    }

    public void setSenderPhotoUrl(String senderPhotoUrl) {
        this.senderPhotoUrl = senderPhotoUrl;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public long getCreatedTS() {
        return createdTS;
    }

    public void setCreatedTS(long createdTS) {
        this.createdTS = createdTS;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

	@Override
    public ChatMessageDTO clone() {
        ChatMessageDTO chatMessageDTOCloned = new ChatMessageDTO();
        ChatMessageDTO chatMessageDTO = this;

        chatMessageDTOCloned.setCreatedTS(chatMessageDTO.getCreatedTS());
        chatMessageDTOCloned.setEta(chatMessageDTO.getEta());
        chatMessageDTOCloned.setId(chatMessageDTO.getId());
        chatMessageDTOCloned.setLocation(chatMessageDTO.getLocation());
        chatMessageDTOCloned.setLocationShort(chatMessageDTO.getLocationShort());
        chatMessageDTOCloned.setMessage(chatMessageDTO.getMessage());
        // messageReceived is not copied directly; setMessageSent derives it from the sent flag.
        chatMessageDTOCloned.setMessageSent(chatMessageDTO.isMessageSent());
        chatMessageDTOCloned.setPhotoUrl(chatMessageDTO.getPhotoUrl());
        chatMessageDTOCloned.setRoomId(chatMessageDTO.getRoomId());
        chatMessageDTOCloned.setSenderName(chatMessageDTO.getSenderName());
        chatMessageDTOCloned.setSenderNickName(chatMessageDTO.getSenderNickName());
        chatMessageDTOCloned.setSenderPhotoUrl(chatMessageDTO.getSenderPhotoUrl());
        chatMessageDTOCloned.setSenderCalvaraId(chatMessageDTO.getSenderCalvaraId());
        // Both read flags are rebuilt from unread alone: a source whose two flags are still false
        // comes out with unread false and read true.
        chatMessageDTOCloned.setUnreadStatus(chatMessageDTO.isUnreadStatus());
        chatMessageDTOCloned.setInvitation(chatMessageDTO.getInvitation());
        // Without a room the copy's room stays null.
        if(chatRoomDTO != null){
            ChatRoomDTO newChatRoomDTO = new ChatRoomDTO();
            newChatRoomDTO.setId(chatRoomDTO.getId());
            newChatRoomDTO.setName(chatRoomDTO.getName());
            newChatRoomDTO.setCreator(chatRoomDTO.getCreator());
            newChatRoomDTO.setCreatorNickName(chatRoomDTO.getCreatorNickName());
            newChatRoomDTO.setCreated(this.getChatRoomDTO().getCreated());
            newChatRoomDTO.setLatestMessage(this.getChatRoomDTO().getLatestMessage());
            newChatRoomDTO.setLatestMessageTime(this.getChatRoomDTO().getLatestMessageTime());
            // A null participant list is left unset on the new room rather than replaced with an
            // empty list.
            List<ChatRoomParticipantDTO> participants = this.getChatRoomDTO().getParticipants();
            if (participants != null) {
                List<ChatRoomParticipantDTO> newList = new ArrayList<ChatRoomParticipantDTO>();
                for (ChatRoomParticipantDTO participant : participants) {
                    // Only the id, the two names and the user id are carried over; each new
                    // participant keeps its own defaults for joined time and status.
                    ChatRoomParticipantDTO newParticipant = new ChatRoomParticipantDTO();
                    newParticipant.setId(participant.getId());
                    newParticipant.setParticipantName(participant.getParticipantName());
                    newParticipant.setParticipantNickName(participant.getParticipantNickName());
                    newParticipant.setCalvaraUserId(participant.getCalvaraUserId());
                    newList.add(newParticipant);
                }
                newChatRoomDTO.setParticipants(newList);
            }
            newChatRoomDTO.setMessageCount(chatRoomDTO.getMessageCount());
            chatMessageDTOCloned.setChatRoomDTO(newChatRoomDTO);
        }
        return chatMessageDTOCloned;
    }

    public ChatRoomDTO getChatRoomDTO() {
        return chatRoomDTO;
    }

    public void setChatRoomDTO(ChatRoomDTO chatRoomDTO) {
        this.chatRoomDTO = chatRoomDTO;
    }

}
