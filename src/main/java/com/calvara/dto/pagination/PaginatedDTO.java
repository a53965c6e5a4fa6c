/*
 * Holds paging parameters for a request or response: a start offset, a batch size, a total count
 * and a timestamp, all exposed through the PaginationInterface getters and setters. A new object
 * starts at offset 0 with batches of 20, and total count and timestamp stay at -1 until the
 * four-argument constructor or a setter supplies them. No value is validated, so negative or zero
 * sizes are stored as given.
 */
package com.calvara.dto.pagination;

public class PaginatedDTO implements PaginationInterface {
    protected int paginationStart = 0;
    protected int paginationBatchSize = 20;
    /**
     * Only the four-argument constructor or setPaginationTotalCount changes this from -1; nothing
     * in this class reads or interprets it.
     */
    protected int paginationTotalCount = -1;
    protected long paginationTimestamp = -1L;

    public PaginatedDTO() {
    }

    /**
     * Leaves total count and timestamp at their -1 defaults.
     */
    public PaginatedDTO(int paginationStart, int paginationBatchSize) {
        this.paginationStart = paginationStart;
        this.paginationBatchSize = paginationBatchSize;
    }

    public PaginatedDTO(int paginationStart, int paginationBatchSize, int paginationTotalCount, long paginationTimestamp) {
        this.paginationStart = paginationStart;
        this.paginationBatchSize = paginationBatchSize;
        this.paginationTotalCount = paginationTotalCount;
        this.paginationTimestamp = paginationTimestamp;
    }

    public int getPaginationStart() {
        return paginationStart;
    }

    public void setPaginationStart(int start) {
        this.paginationStart = start;
    }

    public int getPaginationBatchSize() {
        return paginationBatchSize;
    }

    public void setPaginationBatchSize(int paginationBatchSize) {
        this.paginationBatchSize = paginationBatchSize;
    }

    public int getPaginationTotalCount() {
        return paginationTotalCount;
    }

    public void setPaginationTotalCount(int totalCount) {
        this.paginationTotalCount = totalCount;
    }

    public long getPaginationTimestamp() {
        return paginationTimestamp;
    }

    public void setPaginationTimestamp(long timestamp) {
        this.paginationTimestamp = timestamp;
    }

    @Override
    public String toString() {
        // Labels follow the previous value with no separator, so start 0 and batch 20 render as
        // "paginationStart:0paginationBatchSize:20".
        return "PaginatedDTO [paginationStart:" + paginationStart +
                "paginationBatchSize:" + paginationBatchSize +
                "paginationTotalCount:" + paginationTotalCount +
                "paginationTimestamp:" + paginationTimestamp + "]";
    }
}
