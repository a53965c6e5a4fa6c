/*
 * Runs one push-notification pass on its own thread: for each participant it asks the XMPP
 * server's presence endpoint over HTTP whether the user is online, gathers the devices of users
 * found offline, splits their tokens by platform name and sends one Urban Airship push for iPhone
 * tokens and one for Android tokens. The alert text, badge and sound come from messageParams. All
 * work happens in run, which reads the fields set by the constructor.
 */
package com.calvara.service.impl;

import com.google.gson.Gson;
import com.calvara.dto.CalvaraParticipantDTO;
import com.calvara.model.CalvaraDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import urbanairship.APS;
import urbanairship.Android;
import urbanairship.GsonFactory;
import urbanairship.Push;
import urbanairship.UrbanAirshipClient;

/**
 * Thread for Push notifications for users
 * These notifications are sent to the devices of participants who are offline on the XMPP server
 * 
 */
class NotifierThread extends Thread {
	private Map<String, String> messageParams;
	private UrbanAirshipClient urbanAirshipClient;
	private String senderName;
	private List<CalvaraParticipantDTO> calvaraParticipantDTOList;
	private String xmppServer;
	private int xmppServerPort;
	
	/**
	 * Stores the map and list references without copying them; run reads them later on the new
	 * thread.
	 */
	public NotifierThread(Map<String, String> messageParams, String senderName,
			List<CalvaraParticipantDTO> calvaraParticipantDTOList,
			UrbanAirshipClient urbanAirshipClient,
			String xmppServer, int xmppServerPort) {

		this.messageParams = messageParams;
		this.senderName = senderName;
		this.urbanAirshipClient = urbanAirshipClient;
		this.xmppServer = xmppServer;
		this.xmppServerPort = xmppServerPort;
		this.calvaraParticipantDTOList = calvaraParticipantDTOList;
	}

	public UrbanAirshipClient getUrbanAirshipClient() {
		return urbanAirshipClient;
	}

	public void setUrbanAirshipClient(UrbanAirshipClient urbanAirshipClient) {
		this.urbanAirshipClient = urbanAirshipClient;
	}

	@Override
	public void run() {		
        
		Gson gson = null;

		String message = messageParams.get("message");

		// A missing message, or the literal text "null" with or without surrounding spaces,
		// becomes an empty alert.
		if (message == null || message.trim().equals("null")) {
			message = "";
		}

		// autoBadge and sound are optional; each is applied to the iPhone payload only when
		// present, and the Android payload uses neither.
		String autoBadge = messageParams.get("autoBadge");
		String sound = messageParams.get("sound");
		Push iphonePushNotification = null;
		Push androidPushNotification = null;
		
		List<CalvaraDevice> offlineUsers = new ArrayList<CalvaraDevice>();		
		
		// Each participant costs one HTTP presence request, made in turn on this thread; devices
		// of participants found online are skipped entirely.
		Iterator<CalvaraParticipantDTO> calvaraParticipantDTOListIterator =   calvaraParticipantDTOList.iterator();
		while(calvaraParticipantDTOListIterator.hasNext()){
			CalvaraParticipantDTO participant = calvaraParticipantDTOListIterator.next();			
			if(!isUserOnline(participant.getCalvaraUserId()))
				offlineUsers.addAll(participant.getDeviceTokens());			
		}
		
		
		// With no offline devices nothing is sent, and a platform with no matching tokens gets no
		// push either.
		if(offlineUsers.size()>0){
			
			List<String> iphoneUsers = getDeviceTokensByPlatform(offlineUsers,"iphone");
			if(iphoneUsers.size()>0){
				
				APS aps = new APS();
				aps.setAlert(message);
				
				if(autoBadge!=null)
					aps.setAutoBadge(autoBadge);
				
				if(sound != null)
					aps.setSound(sound);
				
				iphonePushNotification = new Push();
				iphonePushNotification.setDeviceTokens(iphoneUsers);
				iphonePushNotification.setAps(aps);	
				
				gson = GsonFactory.create();
				gson.toJson(iphonePushNotification);		
				// Each platform is sent as its own single-element Push array, so iPhone and
				// Android go out as separate requests.
				getUrbanAirshipClient()
						.sendPushNotifications(new Push[] { iphonePushNotification });
			}
			
			List<String> androidUsers = getDeviceTokensByPlatform(offlineUsers,"android");
			if(androidUsers.size()>0){
			
				Android android = new Android();
				android.setAlert(message);
				
				androidPushNotification = new Push();				
				androidPushNotification.setApids(androidUsers);
				androidPushNotification.setAndroid(android);
				androidPushNotification.setPayload(null);			
				
				getUrbanAirshipClient()
						.sendPushNotifications(new Push[] { androidPushNotification });
			}
			
			List<String> blackberryUsers = getDeviceTokensByPlatform(offlineUsers,"blackberry");
			if(blackberryUsers.size()>0){	
		
			}
			
		}	

	}

	/**
	 * Builds the full JID as the given id plus "@" and the server host, queries the presence
	 * plugin on the configured host and port, and treats any body containing "offline" as offline.
	 * Any exception, or a response with no body, also yields false, so an unreachable server makes
	 * every participant count as offline and receive a push. The connection manager is shut down
	 * after each call, so no connection is reused.
	 */
	private boolean isUserOnline(String jid){

		DefaultHttpClient httpclient = new DefaultHttpClient();
		boolean isOnline = false;
		try {			
			String responseString="";
			HttpHost target = new HttpHost(xmppServer,xmppServerPort,"http");			
			jid = jid+"@"+xmppServer;
			HttpGet req = new HttpGet("/plugins/presence/status?jid="+jid+"&type=json");			
			HttpResponse rsp = httpclient.execute(target, req);
			HttpEntity entity = rsp.getEntity();			
			if (entity != null) {
				responseString = EntityUtils.toString(entity);
				if(responseString.indexOf("offline")>-1){
					isOnline = false;
					System.out.println("User "+jid+" is offline");
				}else{
					isOnline = true;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return isOnline;
	}

	/**
	 * Compares the trimmed device name with the platform ignoring case, so a device named " iPhone
	 * " matches "iphone"; tokens keep device order, and a device listed twice yields its token
	 * twice.
	 */
	private List<String> getDeviceTokensByPlatform(List<CalvaraDevice> offlineUsers,String platform){
		List<String> userDeviceTokens = new ArrayList<String>();		
		for(CalvaraDevice calvaraDevice: offlineUsers){
			if(platform.equalsIgnoreCase(calvaraDevice.getDeviceName().trim()))
				userDeviceTokens.add(calvaraDevice.getDeviceId());
		}		
		return userDeviceTokens;
	}
}
