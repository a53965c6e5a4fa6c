/*
 * Stand-in for Urban Airship's Java client (no registry serves it): the Android part of a push,
 * with only the members that this project calls.
 */
package urbanairship;

public class Android {

	private String alert;

	public void setAlert(String alert) {
		this.alert = alert;
	}
}
