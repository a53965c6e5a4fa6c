/*
 * Declares one operation that uploads a user's photo file and returns a String, failing with
 * IOException or CalvaRaProviderException.
 */
package com.calvara.service;

import com.calvara.exception.CalvaRaProviderException;

import java.io.File;
import java.io.IOException;

public interface AmazonService {

	public abstract String uploadPhoto(String userId, File file)
			throws IOException, CalvaRaProviderException;

}
