package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraParticipantMessage;

import java.util.List;

/**
 * Per-participant copies of chat messages, carrying each participant's read status.
 */
public interface ParticipantMessageDao {

	/**
	 * Saves the participant message for the given participant and chat message
	 * in the database.
	 * @param participantMessage
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public abstract CalvaraParticipantMessage saveParticipantMessage(
			CalvaraParticipantMessage participantMessage) throws CalvaRaProviderException;

	/**
	 * Returns the list of participant messages in the room for the participant
	 * @param roomId
	 * @param participantId
	 * @param messageStatus
	 * @param lastAservedMessage
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public abstract List<CalvaraParticipantMessage> getParticipantMessages(
			long roomId, String participantId, int messageStatus, long lastAservedMessage) throws CalvaRaProviderException;

	/**
	 * Changes the status of the participant message
	 * @param roomId
	 * @param participantId
	 * @param messageIds
	 * @param status
	 * @throws CalvaRaProviderException
	 */
	public abstract void changeReadUnreadStatus(long roomId,
			String participantId, List<Long> messageIds, int status) throws CalvaRaProviderException;

}
