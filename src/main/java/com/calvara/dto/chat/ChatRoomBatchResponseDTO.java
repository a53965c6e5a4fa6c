package com.calvara.dto.chat;

import com.calvara.dto.pagination.PaginatedDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper over the chat room batch. Contains additional info such as the number of chat rooms in the batch etc.
 *
 */
public class ChatRoomBatchResponseDTO extends PaginatedDTO {

    private List<ChatRoomDTO> chatRooms = new ArrayList<ChatRoomDTO>();
    private int count;

    public List<ChatRoomDTO> getChatRooms() {
        return chatRooms;
    }

    /**
     * Passing null keeps the previous count while the list becomes null, and a later addChatRoom
     * would then throw NullPointerException.
     */
    public void setChatRooms(List<ChatRoomDTO> chatRooms) {
        this.chatRooms = chatRooms;
        if (chatRooms != null) {
            this.count = chatRooms.size();
        }
    }

    /**
     * Null is not filtered out here, unlike ChatMessageBatchResponseDTO, so a null room is still
     * added and counted.
     */
    public void addChatRoom(ChatRoomDTO chatRoomDTO) {
        this.chatRooms.add(chatRoomDTO);
        this.count++;
    }

    public int getCount() {
        return count;
    }

}
