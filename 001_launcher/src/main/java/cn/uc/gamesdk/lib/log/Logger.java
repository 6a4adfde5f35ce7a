/*
 * Thin wrapper over android.util.Log that writes each message as "method: msg" under the given
 * tag.
 */
package cn.uc.gamesdk.lib.log;

import android.util.Log;

public class Logger {
	public static void info(String tag, String method, String msg) {
		Log.i(tag, method + ": " + msg);
	}

	public static void error(String tag, String method, String msg) {
		Log.e(tag, method + ": " + msg);
	}
}
