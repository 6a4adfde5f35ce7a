/*
 * Sends one POST and returns its status. The request carries the User-Agent, the caller's headers
 * and a fixed-length body, and the answer's body is copied into the caller's stream. init() only
 * adds the package name to the User-Agent; without it the bare default is sent.
 */
package com.bw.gamecomb.lite.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts a request body and copies the answer's body to a stream.
 */
public class HttpClient2 {
	private static final int TIMEOUT = 15000;

	private static String userAgent = "GameCombSDK";

	public static void init(Context context) {
		userAgent = "GameCombSDK/" + context.getPackageName();
	}

	/**
	 * @return the HTTP status of the answer
	 */
	public static int post(String url, Map headers, byte[] body, OutputStream out) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", userAgent);
			for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry header = (Map.Entry) it.next();
				conn.setRequestProperty(header.getKey().toString(), header.getValue().toString());
			}
			// Declaring the body length up front makes the body stream out instead of being
			// buffered, and a Content-Length is sent.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			int status = conn.getResponseCode();
			// Statuses of 400 and above are read from the error stream, so an error page's body
			// still reaches out. When that stream is null nothing is written and only the status
			// is returned.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				in.close();
			}
			return status;
		} finally {
			conn.disconnect();
		}
	}
}
