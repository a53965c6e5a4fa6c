package com.calvara;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the program: loads the application context, whose scheduler keeps it running (and
 * EMailDispatcherTask sending the pending invitation mails) until the process is stopped.
 */
public class Start {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		// Closes the context, and the scheduler with it, when the JVM shuts down, so beans stop in
		// order.
		context.registerShutdownHook();
		System.out.println("CalvaRa services started");
	}
}
