/*
 * Stores, loads and deletes PrivateComment rows by their string id. It also lists comments either
 * by post or by the to property, using simple equality criteria on the current session with no
 * joins. Each call needs a transaction that is already open.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.PrivateCommentDao;
import com.calvara.model.PrivateComment;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class PrivateCommentDaoHibernate extends GenericDaoHibernate<PrivateComment, String> implements PrivateCommentDao
{

	public PrivateCommentDaoHibernate()
	{
		super(PrivateComment.class);
	}

	public void deletePrivateComment(final String privateCommentId)
	{
		super.remove(privateCommentId);
	}

	public List<PrivateComment> getPrivateCommentByPostId(String postId)
	{
		// Matches the comment's own postId property; an unknown post yields an empty list.
		return getSession().createCriteria(PrivateComment.class).add(Restrictions.eq("postId", postId)).list();
	}

	public PrivateComment savePrivateComment(PrivateComment privateComment)
	{
		return super.save(privateComment);
	}

	public List<PrivateComment> getPrivateCommentByUserId(String userId)
	{
		// Selects by the to property, so it returns comments whose to field equals this user id;
		// an empty list comes back when there are none.
		return getSession().createCriteria(PrivateComment.class).add(Restrictions.eq("to", userId)).list();
	}

	public PrivateComment getPrivateComment(String privateCommentId)
	{
		return super.get(privateCommentId);
	}

}
