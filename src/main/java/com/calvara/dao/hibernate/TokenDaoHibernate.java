/*
 * Manages access Token rows for users. Tokens can be found by one user, by a batch of user ids, or
 * for a user together with the members of that user's groups. Lookups join from Token to its
 * calvaraUser. Saves and deletes go through the generic base class inside a transaction that is
 * already open.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.TokenDao;
import com.calvara.model.Token;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.MANDATORY)
public class TokenDaoHibernate extends GenericDaoHibernate<Token, String>implements TokenDao
{

	public TokenDaoHibernate()
	{
		super(Token.class);
	}

	public void delete(final String tokenId)
	{
		super.remove(tokenId);
	}

	public Token saveToken(Token token)
	{
		return super.save(token);
	}

	public Token getToken(String userId)
	{
		// The inner join means tokens without a user never match. With several tokens for one
		// user, the first in unspecified order is returned, and null is returned when there are
		// none.
		final List<Token> tokens = getSession().createCriteria(Token.class).createAlias("calvaraUser", "tu").add(Restrictions.eq("tu.calvaraUserId", userId)).list();
		if (tokens != null && tokens.size() > 0) { return tokens.get(0); }
		return null;
	}

	public List getTokenPair(String[] userIds)
	{
		// The projection makes each list element an Object[] of {calvaraUserId, accessToken}, not
		// a Token entity.
		String query = "select a.calvaraUser.calvaraUserId, a.accessToken " + "FROM Token a " + "WHERE a.calvaraUser.calvaraUserId in ( :ids )";

		Query q = getSession().createQuery(query);
		q.setParameterList("ids", userIds);

		return q.list();

	}

	/**
	 * The left joins keep the user's own token even when that user is in no group. The OR then
	 * also admits the tokens of users who are mapped into groups owned by userId.
	 */
	public List<Token> getTokensForFriendsAndUser(final String userId)
	{
		// Returns tokens of the user plus tokens of users mapped into groups owned by that user;
		// outer joins keep the user's own token when the user is in no group, and DISTINCT
		// removes repeats.
		return getSession().createCriteria(Token.class).createAlias("calvaraUser", "ttu").createAlias("ttu.mappings", "m", Criteria.LEFT_JOIN)
				.createAlias("m.calvaraGroup", "g", Criteria.LEFT_JOIN).createAlias("g.calvaraUser", "u", Criteria.LEFT_JOIN).add(Restrictions.or(Restrictions.eq("u.calvaraUserId", userId), Restrictions.eq("ttu.calvaraUserId", userId)))
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

}
