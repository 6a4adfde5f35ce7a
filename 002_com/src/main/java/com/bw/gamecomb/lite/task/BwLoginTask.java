/*
 * Logs a user in with the username and password passed to execute, the configured app id and key,
 * and an optional extra-parameter map, while the loading dialog is shown. On completion the
 * listener receives the code and message, the username, and the numeric user id, sign and extra
 * map read from LoginApi. The username is kept in a field during doRequest so onResult can return
 * it.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.LoginApi;

import java.util.Map;

/**
 * 登录接口的异步处理类
 */
public class BwLoginTask extends BwGcBaseTask {

	public static interface LoginListener {
		/**
		 * 登录后的回调函数
		 * 
		 * @param error
		 *            返回的错误码
		 * @param message
		 *            错误消息
		 * @param username
		 *            用户名
		 * @param userNumId
		 *            用户的唯一标识
		 * @param sign
		 *            签名
		 * @param extra
		 *            扩展数据
		 */
		public void onFinished(int error, String message, String username, int userNumId, String sign,
				Map<String, String> extra);
	}

	final LoginListener listener;
	final LoginApi loginApi;
	/**
	 * Written on the worker thread in doRequest and read in onResult. It stays null if doRequest
	 * throws before reading the first argument.
	 */
	String username;
	private final Map<String, String> extraParams;

	public BwLoginTask(Context context, LoginListener listener) {
		// Delegates with no extra map, so login receives null for extraParams.
		this(context, listener, null);
	}

	/**
	 * 异步处理登录的任务
	 * 
	 * @param context
	 * @param listener
	 *            登录任务的事件接口
	 * @param extraParams
	 *            扩展参数
	 */
	public BwLoginTask(Context context, LoginListener listener, Map<String, String> extraParams) {
		super(context, true);
		this.extraParams = extraParams;
		this.listener = listener;
		loginApi = new LoginApi();
	}

	@Override
	protected String doRequest(String... params) {
		publishProgress(SdkConfig.getInstance().getLoadingMessage());
		// Needs at least two arguments, username then password. Fewer throw before the try, and
		// the base class turns that into -1.
		username = params[0];
		String password = params[1];
		int ret;
		try {
			ret = loginApi.login(username, password, SdkConfig.getInstance().getAppId(), SdkConfig.getInstance()
					.getAppKey(), extraParams);
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a failure inside login itself, and onResult parses it back as the error
			// code.
			ret = -1;
		}
		return String.valueOf(ret);
	}

	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onFinished(Integer.valueOf(result), loginApi.getMessage(), username, loginApi.getUserNumId(),
					loginApi.getSign(), loginApi.getExtra());
		}
	}

}
