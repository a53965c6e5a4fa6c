/*
 * Stand-in for the Facebook Graph API (https://graph.facebook.com/, with or without a /vN.N
 * prefix): feeds, posts on a wall, comments, likes and user objects. The caller is the person
 * whose access token comes as the access_token parameter or in the Authorization header. Posts,
 * comments and likes made through it are kept and come back in the feeds.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

class FacebookGraph {

	private final StandInServer.People people;

	private final List<JSONObject> posts = new ArrayList<JSONObject>();

	private long lastId;

	/** Starts with the posts of the data file: "posts" of a person, each a message, daysAgo and optional "to" (the wall). */
	FacebookGraph(StandInServer.People people) {
		this.people = people;
		for (JSONObject person : people.bySocialNetworkId.values()) {
			JSONArray initial = person.optJSONArray("posts") == null ? new JSONArray() : person.getJSONArray("posts");
			for (int i = 0; i < initial.length(); i++) {
				JSONObject post = initial.getJSONObject(i);
				String wall = String.valueOf(post.optLong("to", person.getLong("socialNetworkId")));
				add(wall, person, post.getString("message"), time(System.currentTimeMillis() - post.getLong("daysAgo") * 86400000L - 60000));
			}
		}
	}

	private JSONObject add(String wall, JSONObject from, String message, String time) {
		JSONObject status = new JSONObject().put("id", wall + "_" + (++lastId)).put("owner", wall).put("type", "status")
				.put("from", from(from)).put("message", message).put("created_time", time).put("updated_time", time)
				.put("comments", new JSONObject().put("data", new JSONArray()).put("count", 0))
				.put("likes", new JSONObject().put("data", new JSONArray()).put("count", 0));
		posts.add(status);
		return status;
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = StandInServer.parameters(exchange);
		String token = parameters.get("access_token");
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (token == null && authorization != null) {
			token = authorization.substring(authorization.indexOf(' ') + 1);
		}
		JSONObject caller = people.find("facebookToken", token);
		if (caller == null) {
			error(exchange, 400, "OAuthException", "Invalid OAuth access token.");
			return;
		}
		String[] path = exchange.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+", "").replaceFirst("^/", "").split("/");
		String id = path[0].equals("me") ? String.valueOf(caller.getLong("socialNetworkId")) : path[0];
		boolean post = exchange.getRequestMethod().equals("POST");
		synchronized (this) {
			if (path.length == 1 && !post) {
				user(exchange, id);
			} else if (path.length == 2 && path[1].equals("feed") && !post) {
				feed(exchange, id, parameters);
			} else if (path.length == 2 && path[1].equals("feed")) {
				JSONObject status = add(id, caller, parameters.get("message"), now());
				StandInServer.sendJson(exchange, 200, new JSONObject().put("id", status.getString("id")));
			} else if (path.length == 2 && post && (path[1].equals("comments") || path[1].equals("likes"))) {
				JSONObject target = find(id);
				if (target == null) {
					error(exchange, 404, "GraphMethodException", "Unsupported post request.");
				} else if (path[1].equals("comments")) {
					JSONObject comments = target.getJSONObject("comments");
					String commentId = id + "_" + (++lastId);
					comments.getJSONArray("data").put(new JSONObject().put("id", commentId).put("from", from(caller))
							.put("message", parameters.get("message")).put("created_time", now()));
					comments.put("count", comments.getJSONArray("data").length());
					target.put("updated_time", now());
					StandInServer.sendJson(exchange, 200, new JSONObject().put("id", commentId));
				} else {
					JSONObject likes = target.getJSONObject("likes");
					likes.getJSONArray("data").put(from(caller));
					likes.put("count", likes.getJSONArray("data").length());
					StandInServer.send(exchange, 200, "text/javascript; charset=UTF-8", "true");
				}
			} else {
				error(exchange, 400, "GraphMethodException", "Unsupported request.");
			}
		}
	}

	private void user(HttpExchange exchange, String id) throws IOException {
		JSONObject person = id.matches("\\d+") ? people.get(Long.parseLong(id)) : null;
		if (person == null) {
			error(exchange, 404, "GraphMethodException", "Unsupported get request.");
			return;
		}
		StandInServer.sendJson(exchange, 200, new JSONObject().put("id", id).put("name", people.name(person))
				.put("first_name", person.getString("firstName")).put("last_name", person.getString("lastName"))
				.put("link", Janrain.identifier(person)));
	}

	/** The posts on the person's wall and those the person made, newest first, a page at a time. */
	private void feed(HttpExchange exchange, String id, Map<String, String> parameters) throws IOException {
		List<JSONObject> feed = new ArrayList<JSONObject>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			JSONObject post = posts.get(i);
			if (post.getString("owner").equals(id) || post.getJSONObject("from").getString("id").equals(id)) {
				feed.add(post);
			}
		}
		int limit = parameters.containsKey("limit") ? Integer.parseInt(parameters.get("limit")) : 25;
		int offset = parameters.containsKey("offset") ? Integer.parseInt(parameters.get("offset")) : 0;
		JSONArray data = new JSONArray();
		for (int i = offset; i < Math.min(feed.size(), offset + limit); i++) {
			data.put(feed.get(i));
		}
		JSONObject page = new JSONObject().put("data", data);
		// Pages here carry only a next link, while Graph API pages also carry a previous link.
		if (offset + limit < feed.size()) {
			page.put("paging", new JSONObject().put("next", "https://graph.facebook.com/" + id + "/feed?access_token="
					+ parameters.get("access_token") + "&limit=" + limit + "&offset=" + (offset + limit)));
		}
		StandInServer.sendJson(exchange, 200, page);
	}

	private JSONObject find(String postId) {
		for (JSONObject post : posts) {
			if (post.getString("id").equals(postId)) {
				return post;
			}
		}
		return null;
	}

	private JSONObject from(JSONObject person) {
		return new JSONObject().put("id", String.valueOf(person.getLong("socialNetworkId"))).put("name", people.name(person));
	}

	private static String now() {
		return time(System.currentTimeMillis());
	}

	private static String time(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	/**
	 * Error objects here hold only type and message, while Graph API errors also carry a numeric
	 * code.
	 */
	private static void error(HttpExchange exchange, int status, String type, String message) throws IOException {
		StandInServer.sendJson(exchange, status, new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)));
	}
}
