/*
 * Stand-in for the outside services that this project calls and that can't be had here: Janrain
 * Engage, the Facebook Graph API and Amazon S3 over HTTPS on port 443 (told apart by the Host
 * header), Twitter's REST API and the XMPP server's presence plugin over HTTP on a port of its own.
 * Its people come from a JSON file; what it is sent is kept in memory (uploads on disk).
 *
 * Usage: StandInServer PEOPLE_JSON DIR [HTTPS_PORT HTTP_PORT]; DIR holds standin.jks and uploads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	public static void main(String[] args) throws Exception {
		People people = new People(new JSONObject(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8)));
		File dir = new File(args[1]);
		int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
		int httpPort = args.length > 3 ? Integer.parseInt(args[3]) : 8089;

		final Janrain janrain = new Janrain(people);
		final FacebookGraph graph = new FacebookGraph(people);
		final S3 s3 = new S3(new File(dir, "s3"));
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, "standin.jks"))));
		https.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
				if (host.equals("rpxnow.com")) {
					janrain.handle(exchange);
				} else if (host.equals("graph.facebook.com")) {
					graph.handle(exchange);
				} else if (host.endsWith(".s3.amazonaws.com")) {
					s3.handle(exchange, host.substring(0, host.length() - ".s3.amazonaws.com".length()));
				} else {
					send(exchange, 404, "text/plain", "no service at " + host);
				}
			}
		});
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();

		final Presence presence = new Presence(people);
		final Twitter twitter = new Twitter(people);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		http.createContext("/plugins/presence/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				presence.handle(exchange);
			}
		});
		http.createContext("/twitter/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				twitter.handle(exchange);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.out.println("stand-in server on https://127.0.0.1:" + httpsPort + " and http://127.0.0.1:" + httpPort);
	}

	private static SSLContext sslContext(File keyStoreFile) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(keyStoreFile);
		try {
			keyStore.load(in, "changeit".toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	/** The body of the request as bytes. */
	static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The query string's and, for a form post, the body's parameters. */
	static Map<String, String> parameters(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		addForm(parameters, query);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			addForm(parameters, new String(body(exchange), StandardCharsets.UTF_8));
		}
		return parameters;
	}

	private static void addForm(Map<String, String> parameters, String form) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			parameters.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
		send(exchange, status, "application/json; charset=UTF-8", json.toString());
	}

	/** The people of the data file, looked up by their ids and tokens. */
	static class People {

		final Map<Long, JSONObject> bySocialNetworkId = new LinkedHashMap<Long, JSONObject>();

		final JSONArray online;

		People(JSONObject data) {
			JSONArray list = data.getJSONArray("people");
			for (int i = 0; i < list.length(); i++) {
				JSONObject person = list.getJSONObject(i);
				bySocialNetworkId.put(person.getLong("socialNetworkId"), person);
			}
			online = data.optJSONArray("online") == null ? new JSONArray() : data.getJSONArray("online");
		}

		/** The person whose field name holds value, or null. */
		synchronized JSONObject find(String field, String value) {
			for (JSONObject person : bySocialNetworkId.values()) {
				if (value != null && value.equals(person.optString(field, null))) {
					return person;
				}
			}
			return null;
		}

		JSONObject get(long socialNetworkId) {
			return bySocialNetworkId.get(socialNetworkId);
		}

		String name(JSONObject person) {
			return person.getString("firstName") + " " + person.getString("lastName");
		}
	}
}
