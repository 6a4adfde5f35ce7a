/*
 * Callback that carries a result code, message text and a closeview flag.
 */
package com.belsatec.platform;

public interface BelsaTecCallBackListener {
	public void onCallback(int code, String msg, boolean closeview);
}
