/*
 * Declares one operation that sends a message to a list of participants, with the notification
 * type given as a map of strings.
 */
package com.calvara.service;

import com.calvara.dto.CalvaraParticipantDTO;
import com.calvara.exception.CalvaRaProviderException;

import java.util.List;
import java.util.Map;

public interface PushNotificationService {

	public abstract void sendNotification(
			Map<String, String> notificationType, String message,
			List<CalvaraParticipantDTO> deivceIdentifiers)
			throws CalvaRaProviderException;

}
