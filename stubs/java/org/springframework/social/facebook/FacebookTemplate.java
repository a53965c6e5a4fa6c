/*
 * Stand-in for the early spring-social-facebook class at this location, which no registry serves.
 * Built from an access token, it hands each call on to spring-social-facebook's
 * org.springframework.social.facebook.api.impl.FacebookTemplate.
 */
package org.springframework.social.facebook;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class FacebookTemplate {

	private final org.springframework.social.facebook.api.impl.FacebookTemplate facebook;

	public FacebookTemplate(String accessToken) {
		facebook = new org.springframework.social.facebook.api.impl.FacebookTemplate(accessToken);
	}

	/**
	 * Posts data to the connection (such as "feed") of the object and returns the new object's id.
	 */
	public String publish(String objectId, String connectionType, MultiValueMap<String, String> data) {
		MultiValueMap<String, Object> values = new LinkedMultiValueMap<String, Object>();
		for (String key : data.keySet()) {
			for (String value : data.get(key)) {
				values.add(key, value);
			}
		}
		return facebook.publish(objectId, connectionType, values);
	}
}
