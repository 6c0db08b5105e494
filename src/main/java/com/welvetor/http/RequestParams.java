/*
 * Collects form fields and encodes them as the POST body that HttpClient writes.
 */
package com.welvetor.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a POST, kept in the order they were put.
 */
public class RequestParams {
	/**
	 * Putting an existing key again replaces its value but keeps the key's first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	/**
	 * application/x-www-form-urlencoded text in UTF-8; a null value is sent as "".
	 */
	public String toString() {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				// URLEncoder turns a space into '+': put("q","a b") followed by put("p",null)
				// gives q=a+b&p=.
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return form.toString();
	}
}
