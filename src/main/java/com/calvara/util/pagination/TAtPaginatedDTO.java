/*
 * Carries the paging state for a list request: start offset, batch size, total count and a
 * timestamp. It starts from defaults or from values given to a constructor. TAtDaoPaginatedList
 * copies these four values from any TAtPaginationInterface through their bean getters and setters.
 * It then overwrites the batch size with the number of results it actually holds.
 */
package com.calvara.util.pagination;

/**
 * 
 * TAtPaginated DTO to maintain state for paginated page handling
 *
 */
public class TAtPaginatedDTO implements TAtPaginationInterface {
	private static final long serialVersionUID = 9126361753920262713L;
	/**
	 * With the no-argument constructor a request asks for the first 20 entries, and total count
	 * and timestamp stay -1 until a caller sets them.
	 */
	protected int paginationStart = 0;
    protected int paginationBatchSize = 20;
    protected int paginationTotalCount = -1;
    protected long paginationTimestamp = -1;
    
    
    public TAtPaginatedDTO() {        
    }
    
    /**
     * Total count and timestamp keep their -1 defaults here.
     */
    public TAtPaginatedDTO(int paginationStart, int paginationBatchSize) {
		this.paginationStart = paginationStart;
		this.paginationBatchSize = paginationBatchSize;
	}
    
    public TAtPaginatedDTO(int paginationStart, int paginationBatchSize, int paginationTotalCount, long paginationTimestamp) {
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
		return "WVPaginatedDTO [paginationStart:"+paginationStart+"paginationBatchSize:"+paginationBatchSize+"paginationTotalCount:"
		+paginationTotalCount+"paginationTimestamp:"+paginationTimestamp+"]"; 
	}

}
