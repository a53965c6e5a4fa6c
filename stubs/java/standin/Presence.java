/*
 * Stand-in for the XMPP server's presence plugin (GET /plugins/presence/status?jid=...&type=json).
 * A JID is offline unless it is in the data file's "online" list or was marked online with
 * POST /plugins/presence/status?jid=...&type=available (type=unavailable marks it offline again).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class Presence {

	private final Set<String> online = new HashSet<String>();

	Presence(StandInServer.People people) {
		for (int i = 0; i < people.online.length(); i++) {
			online.add(people.online.getString(i));
		}
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = StandInServer.parameters(exchange);
		String jid = parameters.get("jid");
		if (exchange.getRequestMethod().equals("POST")) {
			if ("available".equals(parameters.get("type"))) {
				online.add(jid);
			} else {
				online.remove(jid);
			}
		}
		boolean available = online.contains(jid);
		StandInServer.sendJson(exchange, 200, new JSONObject().put("jid", jid)
				.put("type", available ? "available" : "unavailable").put("status", available ? "Online" : "offline"));
	}
}
