/*
 * Stand-in for Urban Airship's Java client (no registry serves it). A push service that reaches
 * phones can't be had here, so each push is written, as the JSON the service takes, to the log
 * category "urbanairship".
 */
package urbanairship;

import org.apache.log4j.Logger;

public class UrbanAirshipClient {

	private static final Logger logger = Logger.getLogger("urbanairship");

	public void sendPushNotifications(Push[] pushes) {
		for (Push push : pushes) {
			logger.info(GsonFactory.create().toJson(push));
		}
	}
}
