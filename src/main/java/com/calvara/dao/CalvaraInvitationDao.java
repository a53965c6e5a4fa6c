package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraInvitation;

import java.util.List;

/**
 * Invitations use long ids; every operation declares CalvaRaProviderException.
 */
public interface CalvaraInvitationDao {

	/**
	 * The method to save the the invitation to database
	 *
	 * @param newInvitation
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public CalvaraInvitation saveCalvaraInvitation(
			CalvaraInvitation newInvitation) throws CalvaRaProviderException;

	/**
	 * Get all the pending calvara invitations
	 * 
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public List<CalvaraInvitation> getAllPendingCalvaraInvitations()
			throws CalvaRaProviderException;

	/**
	 * to update the invitation
	 * 
	 * @param updatedCalvaraInvitation
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public CalvaraInvitation updateCalvaraInvitation(
			CalvaraInvitation updatedCalvaraInvitation)
			throws CalvaRaProviderException;

	/**
	 * return the invitation by id
	 */
	public CalvaraInvitation getCalvaraInvitationById(long invitationId)
			throws CalvaRaProviderException;

	/**
	 * Get the invitation sent by the user
	 */
	public List<CalvaraInvitation> getCalvaraInvitationBySenderId(
			String senderId) throws CalvaRaProviderException;

	/**
	 * Get the invitations by sender id and receiver id
	 */
	public List<CalvaraInvitation> getCalvaraInvitationBySenderAndRecipientId(
			String senderId, String receiverId)
			throws CalvaRaProviderException;

	/**
	 * To delete the invitation by id
	 * 
	 * @param invitationId
	 * @throws CalvaRaProviderException
	 */
	public void deleteCalvaraInvitation(long invitationId)
			throws CalvaRaProviderException;

}
