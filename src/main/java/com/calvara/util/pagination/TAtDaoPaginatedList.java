package com.calvara.util.pagination;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Utility class to add pagination to Daos.
 * A list of results that carries the pagination state.
 */
@SuppressWarnings("unchecked")
public class TAtDaoPaginatedList extends ArrayList implements TAtPaginationInterface {
    
	private int paginationStart;
    private int paginationBatchSize;
    private int paginationTotalCount;
    private long paginationTimestamp;
    
    /**
     * Builds the list from the given results, copying the pagination
     * parameters and setting the batch size to the number of results.
     * 
     * @param pi
     *         the pagination parameters
     * @param c
     *         the results
     * @throws Exception 
     */
    public TAtDaoPaginatedList(TAtPaginationInterface pi, Collection c) throws Exception {
        // The result elements are copied into this list before the pagination state is set.
        super(c);
        // This copies every readable property of pi that has a matching setter here, including
        // start, total count and timestamp.
        PropertyUtils.copyProperties(this, pi);
        // This must run after the copy. Otherwise the requested batch size from pi would overwrite
        // the number of results actually returned.
        this.paginationBatchSize = c.size(); 
    }
  
    @Override
	public int getPaginationStart() {
		return paginationStart;
	}

	@Override
	public void setPaginationStart(int start) {
		this.paginationStart = start;
	}

	@Override
	public int getPaginationBatchSize() {
		return paginationBatchSize;
	}

	@Override
	public void setPaginationBatchSize(int batchSize) {
		this.paginationBatchSize = batchSize;
	}

	@Override
	public int getPaginationTotalCount() {
		return paginationTotalCount;
	}

	@Override
	public void setPaginationTotalCount(int totalCount) {
		this.paginationTotalCount = totalCount;
	}

	@Override
	public long getPaginationTimestamp() {
		return paginationTimestamp;
	}

	@Override
	public void setPaginationTimestamp(long timestamp) {
		this.paginationTimestamp = timestamp;
	}
}
