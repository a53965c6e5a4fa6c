package com.calvara;

import com.calvara.service.CalvaRaControllerService;
import com.calvara.service.CalvaRaService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The started program's context, shared by the tests, on the test database and the stand-ins that
 * .ci/run starts (stubs/start with stubs/people.json).
 */
public abstract class ServicesTestBase {

	/**
	 * One context for every test class, built by the first instance under the class lock.
	 */
	private static ClassPathXmlApplicationContext context;

	protected CalvaRaControllerService controller;

	protected CalvaRaService service;

	protected JdbcTemplate jdbc;

	protected ServicesTestBase() {
		synchronized (ServicesTestBase.class) {
			if (context == null) {
				context = new ClassPathXmlApplicationContext("applicationContext.xml");
			}
		}
		controller = context.getBean(CalvaRaControllerService.class);
		service = context.getBean(CalvaRaService.class);
		// The template uses the program's own DataSource, so the queries see what the services
		// wrote.
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	protected <T> T bean(Class<T> type) {
		return context.getBean(type);
	}

	/** Signs the person in with their Janrain token (see stubs/people.json) and gives their user id. */
	protected String signIn(String name) throws Exception {
		// The token is "janrain-" plus the name.
		return controller.webappLogin("janrain-" + name).getCalvaraUserId();
	}

	/** What the Facebook stand-in answers to a GET of the path with the person's access token. */
	protected JSONObject graph(String path, String name) throws Exception {
		// Adds the token with "&" when the path already has a query, otherwise with "?".
		HttpURLConnection connection = (HttpURLConnection) new URL("https://graph.facebook.com/" + path
				+ (path.contains("?") ? "&" : "?") + "access_token=fb-" + name).openConnection();
		InputStream in = connection.getInputStream();
		try {
			// The \A delimiter makes next() return the whole response as one token.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}

	/** Waits up to ten seconds for the condition. */
	protected static boolean eventually(Condition condition) throws Exception {
		// 100 tries 100 ms apart, about ten seconds, with one last check after the final pause.
		for (int i = 0; i < 100; i++) {
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(100);
		}
		return condition.holds();
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}
}
