package com.calvara.dao.hibernate;

import com.calvara.util.pagination.TAtDaoPaginatedList;
import com.calvara.util.pagination.TAtPaginatedDTO;
import com.calvara.util.pagination.TAtPaginationInterface;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/***
 * Base class to provide all other classes with pagination of queries.
 */
public class TAtBaseDAOImpl extends HibernateDaoSupport
{
	/***
	 * The intention of this is to allow client to say we don't want pagination and 
	 * get all the results in one go don't do pagination.
	 */
	private static final int GET_FULL_ROWS_IN_PAGINATED_LIST = -1;
	
	/***
	 * Lifetime of a pagination timestamp; once it has expired the full query is run again.
	 */

	private static final long PAGINATION_EXPIRY_IN_MINUTES = 5;
	/**
	 * Three modes: batch size -1 returns every row, a timestamp younger than five minutes pages in
	 * the database, anything else loads all rows to record the total and a new timestamp.
	 */
	protected TAtDaoPaginatedList getDAOPaginatedList( final TAtPaginationInterface pi, final Criteria c ) throws Exception
	{
		List list = null;
		
		//if we have to show distinct values only use this flag on criteria.
		c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		//Query client wants full lists for an unlimited time interval.

		if ( pi.getPaginationBatchSize() == GET_FULL_ROWS_IN_PAGINATED_LIST )
		{
			// This path sets neither total count nor timestamp on pi.
			list = c.list();
		}//if full list expected
		
		//=========================================================================================
		//Query client wants to paginate and requesting previously run queries.
		else if ( ( pi.getPaginationTimestamp() > 0 ) && ( pi.getPaginationTimestamp() + PAGINATION_EXPIRY_IN_MINUTES * 60 * 1000 >= System.currentTimeMillis() ) )//If client provides timestamp
		{
			// Relies on the total count from the earlier full run; it is not recomputed here.
			c.setFirstResult( pi.getPaginationStart() );
			c.setMaxResults( pi.getPaginationBatchSize() );
			list = c.list();
		}//if pagination expected
		
		//=========================================================================================
		//First request or expired timestamp: load the full list and cut out the requested page.
		else
		{
			list = c.list();
			// The total and timestamp are set before slicing so later calls can page in the
			// database.
			pi.setPaginationTotalCount( list.size() );
			pi.setPaginationTimestamp( System.currentTimeMillis() );

			//Make boundary conditions inbound.
			int m = Math.min( list.size(), pi.getPaginationStart() );
			int n = Math.min( list.size(), pi.getPaginationStart() + pi.getPaginationBatchSize() );
			if ( m < 0 )
				m = 0;
			if ( n < m )
				n = m;
			// subList is a view over the full list, so it is copied into a new list.
			list = new ArrayList( list.subList( m, n ) );	
		}
		return new TAtDaoPaginatedList( pi, list );
	}//ofgetDAOPaginatedList

	
	
	
	/**
	 * Same three modes as the Criteria version, but for native SQL mapped to entityClass; a null
	 * pi becomes a new TAtPaginatedDTO.
	 */
	protected TAtDaoPaginatedList getDAOSQLPaginatedList( TAtPaginationInterface pi, String sql, Class entityClass) throws Exception
	{
		List list = null;
		if(pi == null)
		{
			pi = new TAtPaginatedDTO();
		}
		
		//Query client wants full lists for an unlimited time interval.
		if ( pi.getPaginationBatchSize() == GET_FULL_ROWS_IN_PAGINATED_LIST )
		{
			
			System.out.println("--------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+sql);
			list = getSession().createSQLQuery(sql).addEntity(entityClass).list();
			
		}//if full list expected
		
		//=========================================================================================
		//Query client wants to paginate and requesting previously run queries.
		else if ( ( pi.getPaginationTimestamp() > 0 ) && ( pi.getPaginationTimestamp() + PAGINATION_EXPIRY_IN_MINUTES * 60 * 1000 >= System.currentTimeMillis() ) )//If client provides timestamp
		{
			
			// LIMIT and OFFSET are appended to the end, so the given SQL must accept them as a
			// trailing clause.
			sql+= " LIMIT " + pi.getPaginationBatchSize() + " OFFSET "+ pi.getPaginationStart();
			System.out.println("--------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+sql);
			list = getSession().createSQLQuery(sql).addEntity(entityClass).list();
		}//if pagination expected
		
		//=========================================================================================
		//First request or expired timestamp: load the full list and cut out the requested page.
		else
		{
			System.out.println("--------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+sql);
			list = getSession().createSQLQuery(sql).addEntity(entityClass).list();
			// Total count and timestamp are recorded before slicing, as in the Criteria version.
			pi.setPaginationTotalCount( list.size() );
			pi.setPaginationTimestamp( System.currentTimeMillis() );

			//Make boundary conditions inbound.
			int m = Math.min( list.size(), pi.getPaginationStart() );
			int n = Math.min( list.size(), pi.getPaginationStart() + pi.getPaginationBatchSize() );
			if ( m < 0 )
				m = 0;
			if ( n < m )
				n = m;
			list = new ArrayList( list.subList( m, n ) );
		}
		return new TAtDaoPaginatedList( pi, list );
	}//ofgetDAOSQLPaginatedList
	
}//of
