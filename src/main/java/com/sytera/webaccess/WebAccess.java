package com.sytera.webaccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP requests for the house-ad client.
 */
public class WebAccess {

	/**
	 * Sends a GET when data is empty, else a form-encoded POST of data. Returns the response
	 * body, or "" when the request fails.
	 */
	public static String sendRequest(WebData[] data, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Null or empty data keeps the connection's default GET.
			if (data != null && data.length > 0) {
				StringBuilder form = new StringBuilder();
				for (int i = 0; i < data.length; i++) {
					if (i > 0) {
						form.append('&');
					}
					// Names and values are form-encoded as UTF-8, so "a b" is sent as "a+b".
					form.append(URLEncoder.encode(data[i].getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(data[i].getValue(), "UTF-8"));
				}
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// A status of 400 or above makes getInputStream throw, so an error response also
			// yields "".
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Reads a stream to its end and closes it.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
		return bytes.toByteArray();
	}
}
