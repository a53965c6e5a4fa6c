/*
 * Search parameters for chat rooms: a user id, a flag to skip inactive rooms, an optional array of
 * participant user ids, and the inherited pagination fields. The constructors chain from the
 * two-argument form to the three-argument one, which alone assigns these fields, and the paginated
 * forms add their values afterwards.
 */
package com.calvara.dto.chat;

import com.calvara.dto.pagination.PaginatedDTO;

public class ChatRoomSearchCriteriaDTO extends PaginatedDTO {
    
    private String calvaRaUserId;
    // defaults to false
    private boolean ignoreInactiveRooms;
    // optional, null when not given
    private String[] calvaRaUserParticipants;
    
    
    public ChatRoomSearchCriteriaDTO(String calvaRaUserId, boolean ignoreInactiveRooms) {
        // Passes null for the participants, matching the field's documented default.
        this(calvaRaUserId, ignoreInactiveRooms, null);
    }
    
    public ChatRoomSearchCriteriaDTO(String calvaRaUserId, boolean ignoreInactiveRooms, String[] calvaRaUserParticipants) {
        this.calvaRaUserId = calvaRaUserId;
        this.ignoreInactiveRooms = ignoreInactiveRooms;
        // Routed through the public setter, so a subclass overriding it has its version run during
        // construction, before its own fields are initialised.
        setCalvaRaUserParticipants(calvaRaUserParticipants);
    }
    
    /**
     * Use this constructor for the first page.
     */
    public ChatRoomSearchCriteriaDTO(String calvaRaUserId, boolean ignoreInactiveRooms, String[] calvaRaUserParticipants,
            int paginationStart, int paginationBatchSize) {
        this(calvaRaUserId, ignoreInactiveRooms, calvaRaUserParticipants);
        // The total count and timestamp keep PaginatedDTO's defaults here.
        this.paginationStart = paginationStart;
        this.paginationBatchSize = paginationBatchSize;
    }
    /**
     * Use this constructor for subsequent pages.
     */
    public ChatRoomSearchCriteriaDTO(String calvaRaUserId, boolean ignoreInactiveRooms, String[] calvaRaUserParticipants,
            int paginationStart, int paginationBatchSize, int paginationTotalCount, long paginationTimestamp) {
        this(calvaRaUserId, ignoreInactiveRooms, calvaRaUserParticipants);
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
    public boolean isIgnoreInactiveRooms() {
        return ignoreInactiveRooms;
    }
    public void setIgnoreInactiveRooms(boolean ignoreInactiveRooms) {
        this.ignoreInactiveRooms = ignoreInactiveRooms;
    }
    
    public void setCalvaRaUserParticipants(String[] calvaRaUserParticipants) {
        // Stores the caller's array itself, so later edits to that array change these criteria.
        this.calvaRaUserParticipants = calvaRaUserParticipants;
    }
    public String[] getCalvaRaUserParticipants() {
        // Returns the stored array, not a copy, so callers can change the criteria through it.
        return calvaRaUserParticipants;
    }
    
}
