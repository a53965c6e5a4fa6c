/*
 * Stand-in for Amazon S3's object PUT, as the AWS SDK sends it to https://BUCKET.s3.amazonaws.com/KEY
 * (plain or aws-chunked body). The object is stored on disk under DIR/s3/BUCKET/KEY, and the
 * ETag answered is the MD5 of its bytes, as the SDK checks.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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
		if (!exchange.getRequestMethod().equals("PUT") || key.isEmpty() || key.contains("..")) {
			StandInServer.send(exchange, 405, "application/xml", "<Error><Code>MethodNotAllowed</Code></Error>");
			return;
		}
		byte[] body = StandInServer.body(exchange);
		if ("STREAMING-AWS4-HMAC-SHA256-PAYLOAD".equals(exchange.getRequestHeaders().getFirst("x-amz-content-sha256"))) {
			body = unchunk(body);
		}
		File file = new File(new File(root, bucket), key);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
		exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	/** The data of an aws-chunked body: chunks of "SIZE;chunk-signature=...\r\nDATA\r\n", ending with size 0. */
	private static byte[] unchunk(byte[] body) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int at = 0;
		while (at < body.length) {
			int lineEnd = at;
			while (body[lineEnd] != '\r') {
				lineEnd++;
			}
			String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
			int size = Integer.parseInt(header.split(";")[0], 16);
			if (size == 0) {
				break;
			}
			data.write(body, lineEnd + 2, size);
			at = lineEnd + 2 + size + 2;
		}
		return data.toByteArray();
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
