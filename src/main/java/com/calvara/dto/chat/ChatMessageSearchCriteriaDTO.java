/*
 * Search parameters for chat messages: a user id, a flag for skipping the messages of inactive
 * rooms, a room id, and the pagination fields inherited from PaginatedDTO.
 */
package com.calvara.dto.chat;

import com.calvara.dto.pagination.PaginatedDTO;

public class ChatMessageSearchCriteriaDTO extends PaginatedDTO {

    private String calvaRaUserId;
    private boolean ignoreInactiveRoomMessages;
    private long roomId;

    
    /**
     * Leaves the inherited pagination fields at whatever PaginatedDTO sets by default.
     */
    public ChatMessageSearchCriteriaDTO(String calvaRaUserId, boolean ignoreInactiveRoomMessages, long roomId) {
        this.calvaRaUserId = calvaRaUserId;
        this.ignoreInactiveRoomMessages = ignoreInactiveRoomMessages;
        this.roomId = roomId;
    }
    
    /**
     * Use this constructor for the first page.
     */
    public ChatMessageSearchCriteriaDTO(String calvaRaUserId, boolean ignoreInactiveRoomMessages, long roomId,
            int paginationStart, int paginationBatchSize) {
        // Delegating first keeps the shared fields set in one place; the pagination fields are
        // assigned after it.
        this(calvaRaUserId, ignoreInactiveRoomMessages, roomId);
        this.paginationStart = paginationStart;
        this.paginationBatchSize = paginationBatchSize;
    }
    /**
     * Use this constructor for subsequent pages.
     */
    public ChatMessageSearchCriteriaDTO(String calvaRaUserId, boolean ignoreInactiveRoomMessages, long roomId,
            int paginationStart, int paginationBatchSize, int paginationTotalCount, long paginationTimestamp) {
        // Unlike the first-page form, this one also sets the inherited total count and timestamp.
        this(calvaRaUserId, ignoreInactiveRoomMessages, roomId);
        this.paginationStart = paginationStart;
        this.paginationBatchSize = paginationBatchSize;
        this.paginationTotalCount = paginationTotalCount;
        this.paginationTimestamp = paginationTimestamp;
    }
    public String getCalvaRaUserId() {
        return calvaRaUserId;
    }
    public void setCalvaRaUserId(String calvaRaUserId) {
        this.calvaRaUserId = calvaRaUserId;
    } 
}
