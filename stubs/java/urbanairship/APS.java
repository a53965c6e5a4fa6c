/*
 * Stand-in for Urban Airship's Java client (no registry serves it): the iOS part of a push, with
 * only the members that this project calls.
 */
package urbanairship;

public class APS {

	private String alert;

	private String autoBadge;

	private String sound;

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setAutoBadge(String autoBadge) {
		this.autoBadge = autoBadge;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}
}
