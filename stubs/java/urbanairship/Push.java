/*
 * Stand-in for Urban Airship's Java client (no registry serves it): one push to a list of iOS
 * device tokens or Android APIDs, with only the members that this project calls.
 */
package urbanairship;

import java.util.List;
import java.util.Map;

public class Push {

	private List<String> deviceTokens;

	private List<String> apids;

	private APS aps;

	private Android android;

	private Map<String, Object> payload;

	public void setDeviceTokens(List<String> deviceTokens) {
		this.deviceTokens = deviceTokens;
	}

	public void setApids(List<String> apids) {
		this.apids = apids;
	}

	public void setAps(APS aps) {
		this.aps = aps;
	}

	public void setAndroid(Android android) {
		this.android = android;
	}

	public void setPayload(Map<String, Object> payload) {
		this.payload = payload;
	}
}
