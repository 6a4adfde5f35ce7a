package com.bw.gamecomb.uc.log;

/**
 * log discards its message, so calls to it have no effect.
 */
public class Logger {
	public static void log(String msg){
	};
}
