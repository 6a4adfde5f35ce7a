/*
 * Queries the balance for the sign passed as the first execute argument, then gives the listener
 * the code, message and balance in cents. The listener and balanceApi fields are not set in this
 * class and must be assigned before execute, because both doRequest and onResult call through
 * them.
 */
package com.bw.gamecomb.lite.task;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.BalanceApi;

public class BwBlanceTask extends BwGcBaseTask {

	public static interface BalanceListener {
		/**
		 * 余额查询后的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 * @param balanceCents 人民币余额，单位是分
		 */
		public void onBalance(int error, String message, int balanceCents);
	}
	
	BalanceListener listener;
	BalanceApi balanceApi;

	@Override
	protected String doRequest(String... params) {
		publishProgress(SdkConfig.getInstance().getLoadingMessage());
		// A missing first argument throws before the try, and the base class turns that into the
		// result -1.
		String sign = params[0];
		int ret = -1;
		try {
			ret = balanceApi.queryBalance(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onBalance(Integer.valueOf(result), balanceApi.getMessage(), balanceApi.getBalanceCents());
		}
	}
	
	protected BwBlanceTask() {
		super(null, false);
	}

}
