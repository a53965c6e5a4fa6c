/*
 * Declares getter and setter pairs for start offset, batch size, total count and timestamp, which
 * PaginatedDTO implements with plain fields.
 */
package com.calvara.dto.pagination;

public interface PaginationInterface {
    public int getPaginationStart();

    public void setPaginationStart(int start);

    public int getPaginationBatchSize();

    public void setPaginationBatchSize(int paginationBatchSize);

    public int getPaginationTotalCount();

    public void setPaginationTotalCount(int totalCount);

    public long getPaginationTimestamp();

    public void setPaginationTimestamp(long timestamp);
}
