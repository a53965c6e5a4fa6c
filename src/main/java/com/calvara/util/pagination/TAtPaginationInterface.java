package com.calvara.util.pagination;

/**
 * 
 * TAtPagination interface to maintain state for paginated page handling
 *
 */
public interface TAtPaginationInterface {
	//Pagination functionality
	public int getPaginationStart();
	/**
	 * These setters let bean-copying utilities write the state into any implementation, such as a
	 * paginated result list.
	 */
	public void setPaginationStart(int fieldVal);
	
	public int getPaginationBatchSize();
	public void setPaginationBatchSize(int fieldVal);
	
	public int getPaginationTotalCount();
	public void setPaginationTotalCount(int fieldVal);
	
	public long getPaginationTimestamp();
	public void setPaginationTimestamp(long fieldVal);
}
