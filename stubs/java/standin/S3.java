/*
 * Stand-in for Amazon S3's object PUT, as the AWS SDK sends it to https://BUCKET.s3.amazonaws.com/KEY
 * (over HTTPS the body comes as it is). The object is stored on disk under DIR/s3/BUCKET/KEY, and the
 * ETag answered is the MD5 of its bytes, as the SDK checks.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class S3 {

	private final File root;

	S3(File root) {
		this.root = root;
	}

	void handle(HttpExchange exchange, String bucket) throws IOException {
		String key = exchange.getRequestURI().getPath().substring(1);
		// No request signature is checked here, unlike S3, which answers 403 to a missing or wrong
		// one.
		if (!exchange.getRequestMethod().equals("PUT") || key.isEmpty() || key.contains("..")) {
			StandInServer.send(exchange, 405, "application/xml", "<Error><Code>MethodNotAllowed</Code></Error>");
			return;
		}
		byte[] body = StandInServer.body(exchange);
		File file = new File(new File(root, bucket), key);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
		exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
