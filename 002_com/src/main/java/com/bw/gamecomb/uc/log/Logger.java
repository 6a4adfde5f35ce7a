package com.bw.gamecomb.uc.log;

import android.util.Log;

/**
 * log writes its message to android.util.Log only while debug is on; debug also lets BaseApi
 * print the stack traces of failed requests.
 */
public class Logger {
	public static boolean debug = false;

	public static void log(String msg){
		if (debug)
			Log.d("GCSDK", msg);
	};
}
