package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraParticipant;

import java.util.Collection;
import java.util.List;

/**
 * Participants link users to a room; queries filter by room id and user ids.
 */
public interface ParticipantDao {

	/**
	 * Saves the participant in the database.
	 * @param participant
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public abstract CalvaraParticipant saveParticipant(
			CalvaraParticipant participant) throws CalvaRaProviderException;

	/**
	 * Returns the list of participants in a given room.
	 * @param roomId
	 * @param userIds
	 * @return
	 * @throws CalvaRaProviderException
	 */
	public abstract List<CalvaraParticipant> getParticipants(long roomId, Collection<String> userIds) throws CalvaRaProviderException;
}
