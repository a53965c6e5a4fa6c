package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraCommentBlock;
import com.calvara.model.CalvaraPrivateComment;

import java.util.List;

/**
 * Comments and comment blocks are keyed by long ids, while getPrivateCommentBlockForUsers takes
 * postId as a String.
 */
public interface CalvaraPrivateCommentDao {

	/**
	 * Deletes the private comment by id
	 */
	public void deletePrivateComment(long commentId);

	/**
	 * return the comment by comment id
	 * 
	 * @param commentId
	 * 
	 * @return
	 */
	public CalvaraPrivateComment getPrivateComment(long commentId);

	/**
	 * Fetches the private comment blocks associated with the particular user
	 * tied to a particular post
	 * 
	 * @param postId
	 * @param userId
	 * @return
	 */
	public List<CalvaraCommentBlock> getPrivateCommentBlocksForUser(
			long postId, String userId);

	/**
	 * Fetches the private comment blocks associated with the particular
	 * sender/recipient tied to the post
	 * 
	 * @param senderId
	 * @param recipientId
	 * @param postId
	 * @return
	 */
	public CalvaraCommentBlock getPrivateCommentBlockForUsers(long senderId,
			long recipientId, String postId);

	/**
	 * Retrieves the private comments in the comment block
	 * 
	 * @param postId
	 * @param blockId
	 * @return
	 */
	public List<CalvaraPrivateComment> getPrivateCommentsByBlocksId(
			long postId, long blockId);

	/**
	 * to change the status of the particular comment blocks
	 * 
	 * @param postId
	 * @param commentBlockIds
	 * @param status
	 */
	public void changeStatus(long postId, List<Long> commentBlockIds, int status)
			throws CalvaRaProviderException;

	/**
	 * to change the status of the private comments
	 * 
	 * @param privateCommentIds
	 * @param status
	 */
	public void changeStatus(List<Long> privateCommentIds, int status)
			throws CalvaRaProviderException;

	/**
	 * Used to save the private comment
	 * 
	 * @param privateComment
	 * @return
	 */
	public CalvaraPrivateComment savePrivateComment(
			CalvaraPrivateComment privateComment);

	/**
	 * Used to save private comment block
	 * 
	 * @param commentBlock
	 * @return
	 */
	public CalvaraCommentBlock savePrivateCommentBlock(
			CalvaraCommentBlock commentBlock);
}
