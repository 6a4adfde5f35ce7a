/*
 * Runs the activation request on a worker thread with the app id and key from SdkConfig and no
 * loading dialog. The integer code travels as the task's string result, and the listener then
 * receives that code and the API's message on the main thread.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.ActivationApi;

/**
 * 游戏激活接口的异步处理类
 */
public class BwActivationTask extends BwGcBaseTask {

	public static interface ActivationListener {
		/**
		 * 激活后的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 */
		public void onFinished(int error, String message);
	}
	
	final ActivationListener listener;
	final ActivationApi activationApi;
	
	public BwActivationTask(Context context, ActivationListener listener) {
		super(context, false);
		this.listener = listener;
		activationApi = new ActivationApi();
	}
	
	@Override
	protected String doRequest(String... params) {
		// Stays -1 when activate throws, so the listener sees -1 as the error code.
		int ret = -1;
		try {
			ret = activationApi.activate(SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getAppKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onFinished(Integer.valueOf(result), activationApi.getMessage());
		}
	}

}
