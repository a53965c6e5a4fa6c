/*
 * Synchronizes one user's friends through CalvaRaService, then quietly drops the cache entry keyed
 * by that user id plus "_fb_contact_thread". If synchFriend throws, the entry stays and the error
 * is only printed.
 */
package com.calvara.poller;

import com.calvara.service.CalvaRaService;

import net.sf.ehcache.Cache;

public class FbContactFetchTask implements Runnable {

	private String userId;

	private CalvaRaService calvaRaService;

	private Cache cache;

	public FbContactFetchTask(String userId, CalvaRaService calvaRaService, Cache cache) {
		this.userId = userId;
		this.calvaRaService = calvaRaService;
		this.cache = cache;

	}

	public void run() {

		try {
			calvaRaService.synchFriend(userId);
			cache.removeQuiet(userId + "_fb_contact_thread");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
