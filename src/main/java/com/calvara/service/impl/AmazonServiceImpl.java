package com.calvara.service.impl;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.PropertiesCredentials;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.Upload;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.service.AmazonService;

import java.io.File;
import java.io.IOException;

/**
 * Implements AmazonService to Upload photos on amazon
 * 
 */
public class AmazonServiceImpl implements AmazonService {

	private static AWSCredentials credentials;
	private static TransferManager tx;
	private String BUCKET_NAME;
	private Upload upload;

	public AmazonServiceImpl(String bucketName) {
		BUCKET_NAME = bucketName;
	}

	public String uploadPhoto(final String JID,final File image) throws IOException,CalvaRaProviderException{

		// Credentials are read from the classpath resource on the first call, which makes the one
		// client and thread pool that every upload shares.
		synchronized (AmazonServiceImpl.class) {
			if (tx == null) {
				credentials = new PropertiesCredentials(this.getClass().getResourceAsStream("/AwsCredentials.properties"));
				tx = new TransferManager(credentials);
			}
		}
		
		ProgressListener progressListener = new ProgressListener() {

			@Override
			public void progressChanged(ProgressEvent progressEvent) {
				// Progress events can fire before tx.upload has returned and assigned the field,
				// so events that arrive that early are ignored.
				if (upload == null) return;

				switch (progressEvent.getEventCode()) {
				case ProgressEvent.COMPLETED_EVENT_CODE:
					// The local file is deleted only after a completed upload. After a failure it
					// stays on disk.
					image.delete();
					break;
				case ProgressEvent.FAILED_EVENT_CODE:
					try {
						upload.waitForException();
					}catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					break;
				}
			}
		};

		// The object key is always JID + ".jpg", so a later upload for the same JID replaces the
		// earlier object.
		PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, JID+".jpg", image).withProgressListener(progressListener);		
		ObjectMetadata metaData = new ObjectMetadata();
		metaData.setContentDisposition("attachment; filename=" + JID+".jpg");
		request.setMetadata(metaData);
		Upload started = upload = tx.upload(request);
		// Returns once this call's transfer has finished; a failed one throws instead. The URL is
		// built from the bucket name and key rather than taken from the transfer result.
		try {
			started.waitForCompletion();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CalvaRaProviderException(e);
		} catch (AmazonClientException e) {
			throw new CalvaRaProviderException(e);
		}
		return "https://s3.amazonaws.com/"+BUCKET_NAME+"/"+JID+".jpg";
	}
}
