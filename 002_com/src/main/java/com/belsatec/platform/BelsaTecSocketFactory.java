/*
 * Builds a new Apache HttpClient on every call. Its connect timeout and its socket read timeout
 * are both 15000 ms.
 */
package com.belsatec.platform;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * The HTTP client of the platform's web logins.
 */
public class BelsaTecSocketFactory {
	private static final int TIMEOUT = 15000;

	public static HttpClient getMgeHttpClient() {
		// The connect timeout limits opening the connection, and the socket timeout limits each
		// wait for incoming data. Other RequestConfig values keep their defaults.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		return HttpClients.custom().setDefaultRequestConfig(config).build();
	}
}
