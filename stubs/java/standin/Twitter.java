/*
 * Stand-in for Twitter's REST API as twitter4j 2.2.5 calls it (base URL .../twitter/):
 * statuses/friends_timeline.json, the statuses ("tweets" in the data file) of the friends of the
 * person whose oauth_token comes in the Authorization header, newest first.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

class Twitter {

	private final StandInServer.People people;

	Twitter(StandInServer.People people) {
		this.people = people;
	}

	void handle(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		// Only the oauth_token is matched; the OAuth signature goes unchecked, unlike Twitter,
		// which rejects badly signed requests.
		Matcher token = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(authorization == null ? "" : authorization);
		JSONObject person = token.find() ? people.find("oauthToken", token.group(1)) : null;
		if (person == null) {
			StandInServer.sendJson(exchange, 401, new JSONObject().put("error", "Could not authenticate you."));
			return;
		}
		if (!exchange.getRequestURI().getPath().endsWith("/statuses/friends_timeline.json")) {
			StandInServer.sendJson(exchange, 404, new JSONObject().put("error", "Not found"));
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String now = format.format(new Date());
		JSONArray timeline = new JSONArray();
		JSONArray friends = person.optJSONArray("friends") == null ? new JSONArray() : person.getJSONArray("friends");
		long id = 0;
		for (int i = 0; i < friends.length(); i++) {
			JSONObject friend = people.get(friends.getLong(i));
			JSONArray tweets = friend == null || friend.optJSONArray("tweets") == null ? new JSONArray() : friend.getJSONArray("tweets");
			for (int j = 0; j < tweets.length(); j++) {
				JSONObject user = new JSONObject().put("id", friend.getLong("socialNetworkId")).put("name", people.name(friend))
						.put("screen_name", friend.getString("firstName").toLowerCase()).put("created_at", now);
				// Ids restart at 1 each response and created_at is always now, unlike Twitter,
				// where both are fixed per tweet.
				timeline.put(new JSONObject().put("id", ++id).put("text", tweets.getString(j)).put("created_at", now)
						.put("source", "web").put("truncated", false).put("favorited", false).put("user", user));
			}
		}
		StandInServer.sendJson(exchange, 200, timeline);
	}
}
