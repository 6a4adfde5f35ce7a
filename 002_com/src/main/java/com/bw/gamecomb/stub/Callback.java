package com.bw.gamecomb.stub;

/**
 * Receives the result of a GameComb SDK call.
 */
public interface Callback {
	/**
	 * @param code 0 on success, otherwise an error code
	 * @param message a description of the result, may be null
	 * @param data the result's data, usually JSON text, may be null
	 */
	public void onFinished(int code, String message, String data);
}
