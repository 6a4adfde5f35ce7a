/*
 * Reports a game-server login on a worker thread with the configured app id and key plus a sign
 * and extra string passed to execute. The code and message then go to the listener on the main
 * thread. The listener and API object are fixed at construction, and no dialog is shown.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.GameServerLoginApi;

/**
 * 游戏上报登录接口的异步处理类
 */
public class BwGameServerLoginTask extends BwGcBaseTask {

	public static interface GameServerLoginListener {
		/**
		 * 游戏上报登录接口后的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 */
		public void onFinished(int error, String message);
	}

	final GameServerLoginListener listener;
	final GameServerLoginApi gameServerLoginApi;

	public BwGameServerLoginTask(Context context, GameServerLoginListener listener) {
		super(context, false);
		this.listener = listener;
		gameServerLoginApi = new GameServerLoginApi();
	}

	@Override
	protected String doRequest(String... params) {
		// Expects at least two execute arguments, sign then extra. With fewer, the code throws
		// outside the try and the base class turns that into -1.
		String sign = params[0];
		String extra = params[1];
		int ret = -1;
		try {
			ret = gameServerLoginApi.loginGameServer(SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getAppKey(), sign, extra);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(ret);
	}

	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onFinished(Integer.valueOf(result), gameServerLoginApi.getMessage());
		}
	}

}
