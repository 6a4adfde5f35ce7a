/*
 * Checks for a newer version by sending the current version name given to execute, with the
 * configured app id and key, while the loading dialog is shown. The listener gets the code and
 * message plus the flag, version and download URL that UpdateApi exposes as fields.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.UpdateApi;

/**
 * 版本更新检查的异步处理类
 */
public class BwUpdateTask extends BwGcBaseTask {

	public static interface UpdateListener {
		/**
		 * 版本更新接口的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 * @param flag 更新标志
		 * @param version 版本名称
		 * @param downloadUrl 新版APK的下载地址
		 */
		public void onFinished(int error, String message, int flag, String version, String downloadUrl);
	}
	
	final UpdateListener listener;
	final UpdateApi updateApi;
	
	public BwUpdateTask(Context context, UpdateListener listener) {
		super(context, true);
		this.listener = listener;
		updateApi = new UpdateApi();
	}
	
	@Override
	protected String doRequest(String... params) {
		publishProgress(SdkConfig.getInstance().getLoadingMessage());
		// Only params[0] is read. Calling execute with no arguments throws before the try, and the
		// base class yields -1.
		String versionName = params[0];
		// Remains -1 when checkUpdate throws, and that value is what the listener receives.
		int ret = -1;
		try {
			ret = updateApi.checkUpdate(SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getAppKey(), versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			// flag, version and downloadUrl are read as fields rather than through getters.
			listener.onFinished(Integer.valueOf(result), updateApi.getMessage(), updateApi.flag, updateApi.version, updateApi.downloadUrl);
		}
	}

}
