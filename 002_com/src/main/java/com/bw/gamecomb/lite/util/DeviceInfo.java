/*
 * Reports device facts to the SDK. init() stores a context through which the IMEI, IMSI and screen
 * size are read, while the OS level, model, brand, manufacturer and release come straight from
 * Build. Reading either telephony id before init() makes telephony() return null; that call then
 * throws, and like any other failure it yields null.
 */
package com.bw.gamecomb.lite.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the device that the SDK reports. A value that the app may not read (a missing
 * permission) is null.
 */
public class DeviceInfo {
	private static Context context;

	public static void init(Context ctx) {
		// Prefers the application context and keeps the passed context only when it has none.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	private static TelephonyManager telephony() {
		return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei() {
		try {
			return telephony().getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getImsi() {
		try {
			return telephony().getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getOsVersionCode() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getHandsetModel() {
		return Build.MODEL;
	}

	public static Map<String, String> getExtraInfo() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("brand", String.valueOf(Build.BRAND));
		info.put("manufacturer", String.valueOf(Build.MANUFACTURER));
		info.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
		// Before init() the map holds only the three Build values and no screen entry.
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
		}
		return info;
	}
}
