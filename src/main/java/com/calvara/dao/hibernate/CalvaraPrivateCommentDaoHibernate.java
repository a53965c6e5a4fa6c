/*
 * Persists private comments and the comment blocks that pair two social network participants on a
 * post, under a transaction the caller must already have open. Block lookups accept a social
 * network id in either actor slot, so the order in which two participants were stored does not
 * matter. Comments reach their block through the calvaraCommentBlock association. Status changes
 * run as bulk HQL updates, not through loaded entities.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.CalvaraPrivateCommentDao;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraCommentBlock;
import com.calvara.model.CalvaraPrivateComment;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Hibernate implementation of CalvaraPrivateCommentDao.
 */
@Transactional(propagation = Propagation.MANDATORY)
public class CalvaraPrivateCommentDaoHibernate extends GenericDaoHibernate<CalvaraPrivateComment, Long> implements
		CalvaraPrivateCommentDao {
	public CalvaraPrivateCommentDaoHibernate() {
		super(CalvaraPrivateComment.class);
	}

	@Override
	public void deletePrivateComment(long privateCommentId) {
		super.remove(privateCommentId);
	}

	@Override
	public CalvaraPrivateComment getPrivateComment(long privateCommentId) {
		return super.get(privateCommentId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<CalvaraCommentBlock> getPrivateCommentBlocksForUser(long socialNetworkId, String postId) {
		// A block matches when the id sits in either actor1 or actor2.
		Criteria c = getSession().createCriteria(CalvaraCommentBlock.class).add(
				Restrictions.or(Restrictions.eq("actor1SocialNetworkId", socialNetworkId),
						Restrictions.eq("actor2SocialNetworkId", socialNetworkId)));
		// A null postId widens the search to blocks on every post.
		if (postId != null) {
			c.add(Restrictions.eq("postId", postId));
		}
		// Newest modifiedTs first; DISTINCT_ROOT_ENTITY drops duplicate root rows in memory.
		return c.addOrder(Order.desc("modifiedTs")).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	@Override
	public CalvaraCommentBlock getPrivateCommentBlockForUsers(long socialNetworkId1, long socialNetworkId2, String postId) {

		// Example: ids 10 and 20 match a block stored as actor1=10, actor2=20 and also one stored
		// as actor1=20, actor2=10; uniqueResult throws if more than one block matches for the
		// post.
		return (CalvaraCommentBlock) getSession()
				.createCriteria(CalvaraCommentBlock.class)
				.add(Restrictions.eq("postId", postId))
				.add(Restrictions.or(
						// Scenario 1 Actor1 is actually Actor1
						Restrictions.and(Restrictions.eq("actor1SocialNetworkId", socialNetworkId1),
								Restrictions.eq("actor2SocialNetworkId", socialNetworkId2)),
						// Scenario 2 Actor1 is actually Actor2
						Restrictions.and(Restrictions.eq("actor1SocialNetworkId", socialNetworkId2),
								Restrictions.eq("actor2SocialNetworkId", socialNetworkId1)))).uniqueResult();
	}

	@Override
	public CalvaraPrivateComment savePrivateComment(CalvaraPrivateComment privateComment) {
		return super.save(privateComment);
	}

	@Override
	public CalvaraCommentBlock savePrivateCommentBlock(CalvaraCommentBlock block) {
		// merge copies the state onto a managed instance and returns that; the argument stays
		// detached, so callers must keep the returned block.
		return (CalvaraCommentBlock) getSession().merge(block);
		
	}

	@Override
	public void changeStatus(long socialNetworkId, List<Long> commentIds, int newStatus) throws CalvaRaProviderException {
		String query = "update CalvaraPrivateComment  set status =:newstatus where  recipientSocialNetworkId = :nid ";
		// With null or empty commentIds, every comment received by this social network id gets the
		// new status.
		boolean filterByIds = commentIds != null && commentIds.size()>0;
		if (filterByIds) {
			// Example: ids [5, 7] limit the update to those two comments, and only where they were
			// sent to nid.
			query = query + " and privateCommentId in (:ids) ";
		}

		Query q = getSession().createQuery(query);
		q.setInteger("newstatus", newStatus);
		q.setLong("nid", socialNetworkId);
		if (filterByIds) {
			q.setParameterList("ids", commentIds);
		}
		// The bulk update runs in the database directly; CalvaraPrivateComment objects already
		// loaded in this session keep their old status.
		q.executeUpdate();
		
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<CalvaraPrivateComment> getPrivateCommentsByBlocksId(long blockId, long recipientSocialNetworkId) {
		// Keeps only comments in the given block that were addressed to the given recipient.
		Criteria c =  getSession().createCriteria(CalvaraPrivateComment.class)
				.createAlias("calvaraCommentBlock","block")
				.add(Restrictions.eq("block.blockId", blockId))
				.add(Restrictions.eq("recipientSocialNetworkId", recipientSocialNetworkId));
		
		return c.list();
	}

	@Override
	public void changeStatus(List<Long> commentIds, int newStatus) throws CalvaRaProviderException {
		// Unlike the other overload, no recipient check applies: every listed comment id is
		// updated.
		String query = "update CalvaraPrivateComment  set status =:newstatus where privateCommentId in (:ids)";
		

		Query q = getSession().createQuery(query);
		q.setInteger("newstatus", newStatus);
		q.setParameterList("ids", commentIds);
		q.executeUpdate();
	}

}
