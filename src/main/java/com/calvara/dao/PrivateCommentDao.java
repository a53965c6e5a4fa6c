package com.calvara.dao;

import com.calvara.model.PrivateComment;

import java.util.List;

/**
 * Private comments keyed by string ids for posts, comments and users.
 */
public interface PrivateCommentDao {

	/**
	 * Fetches the list of all private comment for given post id.
	 * 
	 * @param postId
	 * @return List of object
	 */
	public List<PrivateComment> getPrivateCommentByPostId(String postId);

	/**
	 * Fetches one private comment by its string id.
	 */
	public PrivateComment getPrivateComment(String privateCommentId);

	/**
	 * Saves the private comment in the database.
	 * 
	 * @param privateComment
	 */
	public PrivateComment savePrivateComment(PrivateComment privateComment);

	/**
	 * Deletes the private comment from the database.
	 * 
	 * @param privateCommentId
	 *            of the required object
	 */
	public void deletePrivateComment(String privateCommentId);

	/**
	 * Fetches the list of all private comment for given calvara id.
	 * 
	 * @param calvaraId
	 * @return List of object
	 */
	public List<PrivateComment> getPrivateCommentByUserId(String calvaraId);

}
