package com.calvara.service.impl;

import com.calvara.dto.CalvaraParticipantDTO;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.service.PushNotificationService;

import java.util.List;
import java.util.Map;

import urbanairship.UrbanAirshipClient;

/**
 * Implements PushNotificationService to send push notifications for messages to iOS and Android devices
 */
public class PushNotificationServiceImpl implements PushNotificationService {

	private UrbanAirshipClient urbanAirshipClient;
	/**
	 * Default alert text, which the shown send path never reads: NotifierThread takes its text
	 * only from messageParams.
	 */
	private String defaultPushMessage= "Message Received";
	private String xmppServer;
	private int xmppServerPort;
		
    public String getXmppServer() {
		return xmppServer;
	}

	public void setXmppServer(String xmppServer) {
		this.xmppServer = xmppServer;
	}

	public int getXmppServerPort() {
		return xmppServerPort;
	}

	public void setXmppServerPort(int xmppServerPort) {
		this.xmppServerPort = xmppServerPort;
	}

	public String getDefaultPushMessage() {
		return defaultPushMessage;
	}

	public void setDefaultPushMessage(String defaultPushMessage) {
		this.defaultPushMessage = defaultPushMessage;
	}

	public UrbanAirshipClient getUrbanAirshipClient() {
		return urbanAirshipClient;
	}

	public void setUrbanAirshipClient(UrbanAirshipClient urbanAirshipClient) {
		this.urbanAirshipClient = urbanAirshipClient;
	}

	/**
	 * Sends Push notifications for the message to the offline participants' devices on a separate thread
	 */
	@Override
	public void sendNotification(Map<String, String> messageParams, String senderName,List<CalvaraParticipantDTO> calvaraParticipantDTOList) throws CalvaRaProviderException {

		// Returns right away. Presence checks and pushes run on a new thread, so their errors
		// never reach the caller as CalvaRaProviderException. Every call starts a separate
		// thread.
		new NotifierThread(messageParams, senderName, calvaraParticipantDTOList, getUrbanAirshipClient(), getXmppServer(), getXmppServerPort()).start();
	}	
}
