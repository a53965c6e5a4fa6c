/*
 * Stand-in for Janrain Engage's API v2 (https://rpxnow.com/api/v2/), a sign-in service: auth_info
 * and get_contacts, answered from the stand-in's people in the JSON that janrain4j parses.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Janrain {

	private final StandInServer.People people;

	Janrain(StandInServer.People people) {
		this.people = people;
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = StandInServer.parameters(exchange);
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/auth_info")) {
			authInfo(exchange, parameters.get("token"));
		} else if (path.endsWith("/get_contacts")) {
			contacts(exchange, parameters.get("identifier"));
		} else {
			fail(exchange, 1, "Unknown call " + path);
		}
	}

	/** The profile of the person who signed in with the token, and the credentials they gave. */
	private void authInfo(HttpExchange exchange, String token) throws IOException {
		JSONObject person = people.find("janrainToken", token);
		boolean twitter = person == null;
		if (twitter) {
			person = people.find("twitterJanrainToken", token);
		}
		if (person == null) {
			fail(exchange, 2, "Data not found");
			return;
		}
		JSONObject profile = new JSONObject()
				.put("identifier", identifier(person))
				.put("providerName", twitter ? "Twitter" : "Facebook")
				.put("displayName", people.name(person))
				.put("name", name(person))
				.put("email", person.optString("email", null))
				.put("verifiedEmail", person.optString("email", null))
				.put("gender", person.optString("gender", null))
				.put("photo", person.optString("photo", null));
		JSONObject credentials = twitter
				? new JSONObject().put("type", "OAuth").put("oauthToken", person.getString("oauthToken"))
						.put("oauthTokenSecret", person.getString("oauthTokenSecret"))
				: new JSONObject().put("type", "Facebook").put("accessToken", person.getString("facebookToken"))
						.put("uid", String.valueOf(person.getLong("socialNetworkId"))).put("expires", 0);
		StandInServer.sendJson(exchange, 200, new JSONObject().put("stat", "ok").put("profile", profile)
				.put("merged_poco", contact(person)).put("accessCredentials", credentials));
	}

	/** The friends of the person with the identifier, as portable contacts. */
	private void contacts(HttpExchange exchange, String identifier) throws IOException {
		JSONObject person = null;
		for (JSONObject candidate : people.bySocialNetworkId.values()) {
			if (identifier(candidate).equals(identifier)) {
				person = candidate;
			}
		}
		if (person == null) {
			fail(exchange, 2, "Data not found");
			return;
		}
		JSONArray entries = new JSONArray();
		JSONArray friends = person.optJSONArray("friends") == null ? new JSONArray() : person.getJSONArray("friends");
		for (int i = 0; i < friends.length(); i++) {
			JSONObject friend = people.get(friends.getLong(i));
			if (friend != null) {
				entries.put(contact(friend));
			}
		}
		StandInServer.sendJson(exchange, 200, new JSONObject().put("stat", "ok").put("response",
				new JSONObject().put("entry", entries).put("itemsPerPage", entries.length()).put("totalResults", entries.length())));
	}

	private JSONObject contact(JSONObject person) {
		JSONObject contact = new JSONObject()
				.put("id", identifier(person))
				.put("profileUrl", identifier(person))
				.put("displayName", people.name(person))
				.put("name", name(person))
				.put("gender", person.optString("gender", null))
				.put("photos", new JSONArray().put(new JSONObject().put("type", "other").put("value", person.optString("photo", ""))));
		if (person.has("address")) {
			contact.put("addresses", new JSONArray().put(new JSONObject().put("formatted", person.getString("address"))));
		}
		return contact;
	}

	private JSONObject name(JSONObject person) {
		return new JSONObject().put("givenName", person.getString("firstName")).put("familyName", person.getString("lastName"))
				.put("formatted", people.name(person));
	}

	/**
	 * A Twitter sign-in gets the same Facebook-style identifier here, while Janrain gives each
	 * provider its own identifier.
	 */
	static String identifier(JSONObject person) {
		return "http://www.facebook.com/profile.php?id=" + person.getLong("socialNetworkId");
	}

	private void fail(HttpExchange exchange, int code, String message) throws IOException {
		StandInServer.sendJson(exchange, 200, new JSONObject().put("stat", "fail")
				.put("err", new JSONObject().put("code", code).put("msg", message)));
	}
}
