/*
 * Sends pending invitation mails each time a timer fires it, through the CalvaRaService given to
 * setCalvaRaService; without that service each run ends in a logged exception. The send runs while
 * the task's monitor is held and the executing flag is raised, and the flag is lowered in finally.
 * Exceptions are logged rather than rethrown, because an exception escaping a TimerTask ends its
 * Timer thread.
 */
package com.calvara.poller;

import com.calvara.service.CalvaRaService;

import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EMailDispatcherTask extends TimerTask {

	public static Log log = LogFactory.getLog("EMailDispatchServer");

	public CalvaRaService calvaRaService;

	private boolean executing;

	public EMailDispatcherTask() {
		log.info("EMailDispatcherTask created");
	}

	@Override
	public void run() {
		try {
			synchronized (this) {

				if (isExecuting()) {
					log.debug("Skipping executing as execution is in progress");
					return;
				}

				setExecuting(true);

				calvaRaService.sendPendingInvitaionMails();

			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Error sending email", e);
		} finally {
			setExecuting(false);
		}
	}

	public synchronized boolean isExecuting() {

		return executing;
	}

	public synchronized void setExecuting(boolean executing) {

		this.executing = executing;
	}

	public CalvaRaService getCalvaRaService() {

		return calvaRaService;
	}

	public void setCalvaRaService(CalvaRaService service) {

		calvaRaService = service;
	}

}
