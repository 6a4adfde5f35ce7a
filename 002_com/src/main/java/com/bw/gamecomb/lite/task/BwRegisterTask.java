/*
 * Registers a user from the username, password and extras string passed to execute, with the
 * configured app id and key, while the loading dialog is shown. The listener gets the code and
 * message, the username remembered from doRequest, and the user id and sign from RegisterApi.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.RegisterApi;

/**
 * 注册接口的异步处理类
 */
public class BwRegisterTask extends BwGcBaseTask {
	
	/**
	 * 注册后的回调函数
	 */
	public static interface RegisterListener {
		/**
		 * 注册后的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 * @param username 用户名
		 * @param userNumId 用户的唯一标识
		 * @param sign 签名
		 */
		public void onFinished(int error, String message, String username, int userNumId, String sign);
	}
	
	final RegisterListener listener;
	final RegisterApi registerApi;
	/**
	 * Set on the worker thread in doRequest so onResult on the main thread can return it. It stays
	 * null if fewer than one argument was passed.
	 */
	String username;
	
	public BwRegisterTask(Context context, RegisterListener listener) {
		super(context, true);
		this.listener = listener;
		registerApi = new RegisterApi();
	}

	@Override
	protected String doRequest(String... params) {
		publishProgress(SdkConfig.getInstance().getLoadingMessage());
		username = params[0];
		String password = params[1];
		// Three arguments are required. Fewer throw before the try, and the base class then
		// returns -1.
		String extras = params[2];
		int ret;
		try {
			ret = registerApi.register(username, password, SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getAppKey(), extras);
        } catch (Exception e) {
        	e.printStackTrace();
        	// -1 marks an exception from register itself and reaches the listener as the error
        	// code.
        	ret = -1;
        }
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onFinished(Integer.valueOf(result), registerApi.getMessage(), username, registerApi.getUserNumId(), registerApi.getSign());
		}
	}
	
}
