/*
 * Runs each POST on a new thread and reports back through a Handler on the main looper. The form
 * body from RequestParams is sent as UTF-8. The response is read with progress reports, and the
 * result then goes to onSuccess, or to onFailure with whatever status and body were reached.
 */
package com.welvetor.http;

import android.os.Handler;
import android.os.Looper;

import com.welvetor.download.ProgressListener;
import com.welvetor.download.StringResponseReader;

import org.apache.http.entity.InputStreamEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a form POST on a background thread and answers the callback on the main thread.
 */
public class HttpClient {
	/**
	 * 15 seconds, applied both to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	public void post(final String url, final RequestParams params, final AsyncCallback callback) {
		// Every callback call is posted through this Handler, so the callback code runs on the
		// main thread in the order the posts were made.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					status = connection.getResponseCode();
					// Codes of 400 and above carry their body on the error stream, which may be
					// null, leaving body null.
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					if (in != null) {
						body = (String) new StringResponseReader().readToString(
								new InputStreamEntity(in, connection.getContentLength()), new ProgressListener() {
									@Override
									public void onProgress(final long contentLength, final long currentLength, boolean done) {
										handler.post(new Runnable() {
											@Override
											public void run() {
												callback.onProgress(currentLength, contentLength);
											}
										});
									}
								}, "UTF-8");
					}
					// Any code other than 200, including other 2xx codes, goes to onFailure with
					// the body already read. A 404 gives onFailure(IOException "HTTP 404", 404,
					// body), while a refused connection gives status 0 and body null.
					if (status != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + status);
					}
					final String result = body;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					final int statusCode = status;
					final String content = body;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, statusCode, content);
						}
					});
				}
			}
		}).start();
	}
}
