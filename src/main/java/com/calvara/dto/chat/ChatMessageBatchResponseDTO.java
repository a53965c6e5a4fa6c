package com.calvara.dto.chat;

import com.calvara.dto.pagination.PaginatedDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper over the chat message batch. Contains additional info such as the number of chat messages in the batch etc.
 *
 */
public class ChatMessageBatchResponseDTO extends PaginatedDTO {
    
    private List<ChatMessageDTO> chatMessages = new ArrayList<ChatMessageDTO>();
    private int count;

    public List<ChatMessageDTO> getChatMessages() {
        return chatMessages;
    }
    /**
     * count follows the new list's size; passing null keeps the previous count while the list
     * itself becomes null.
     */
    public void setChatMessages(List<ChatMessageDTO> chatRooms) {
        this.chatMessages = chatRooms;
        if (chatRooms != null) {
            this.count = chatRooms.size();
        }
    }
    /**
     * Add a chat message to the response.
     * A null ChatMessageDTO is ignored.
     */
    public void addChatMessage(ChatMessageDTO chatMessageDTO) {
        if (chatMessageDTO != null) {
            this.chatMessages.add(chatMessageDTO);
            this.count++;
        }
    }
    /**
     * Reflects only additions made through this class; changing the returned list directly leaves
     * count stale.
     */
    public int getCount() {
        return count;
    }
    
}
