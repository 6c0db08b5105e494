/*
 * Base callback with empty methods for HttpClient.post. Each request runs exactly one of onSuccess
 * or onFailure, after any onProgress calls.
 */
package com.welvetor.http;

/**
 * Answer of an HttpClient request, called on the main thread. Subclasses override what they need.
 */
public class AsyncCallback {

	/**
	 * result is the response body as a String.
	 */
	public void onSuccess(Object result) {
	}

	/**
	 * statusCode is 0 when no HTTP answer came; content is the error body or null.
	 */
	public void onFailure(Throwable error, int statusCode, String content) {
	}

	public void onProgress(long bytesWritten, long totalSize) {
	}
}
