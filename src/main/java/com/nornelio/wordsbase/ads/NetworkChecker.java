/*
 * Reports whether the device has a connected network through one ConnectivityManager held in a
 * static field shared by all calls. isOnline goes through hasActiveConnection, which calls
 * initialize before querying, so callers need no separate setup step.
 */
package com.nornelio.wordsbase.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.util.Properties;

public class NetworkChecker {

	private static ConnectivityManager connectivityManager;

	/**
	 * Fetches the manager and copies the proxy settings only while the field is null, so contexts
	 * passed on later calls are ignored; returns true on every path.
	 */
	public static boolean initialize(Context aContext) {
		boolean isInitialized = true;
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			applyProxySettings();
		}
		return isInitialized;
	}

	private static void applyProxySettings() {
		try {
			Properties systemProperties = System.getProperties();
			// If getDefaultHost() returns null, toString throws NullPointerException before any
			// property is written, and the catch below leaves the properties untouched.
			systemProperties.put("http.proxyHost", Proxy.getDefaultHost().toString());
			systemProperties.put("http.proxyPort", Integer.toString(Proxy.getDefaultPort()));
			System.setProperties(systemProperties);
		} catch (SecurityException e) {
			// ignored
		} catch (NullPointerException e) {
			// ignored
		}
	}

	private static boolean hasActiveConnection(Context aContext) {
		boolean hasActiveConnection = false;
		initialize(aContext);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			hasActiveConnection = networkInfo.isConnected();
		}
		return hasActiveConnection;
	}

	public static boolean isOnline(Context aContext) {
		return hasActiveConnection(aContext);
	}


}
