package com.calvara.dao;

import com.calvara.model.Token;

import java.util.List;

/**
 * Tokens are keyed by string ids and can be fetched singly or by an array of ids.
 */
public interface TokenDao {
	
	/**
	 * Saves the social token in the database.
	 * 
	 * @param token
	 */
	 Token saveToken(Token token);
	 
	 /**
		 * Get token with the given id
		 * @param tokenId 
		 * @return
		 */
	Token getToken(String tokenId);
	
	/**
	 * Deletes the token from the database.
	 * 
	 * @param tokenId
	 *            of the required object
	 */
	 void delete(String tokenId);

	/**
	 * Fetches the tokens with given Ids.
	 * 
	 * @param tokenIds
	 *            of the required objects
	 * @return list of objects
	 */
	 List getTokenPair(String[] tokenIds);
	 
	 /**
		 * Fetches the tokens associated with the given user 
		 * @param calvaraId of the user 
		 * @return object
		 */
		 List<Token> getTokensForFriendsAndUser(String calvaraId);
}
