/*
 * Sends a consume request built from the sign, amount in cents, JSON argument string and
 * third-party order id given to execute, together with the configured app id and key and the
 * extraParams map. It then gives the listener the code, message and remaining balance in cents.
 * The listener, buyApi and extraParams fields are not set in this class.
 */
package com.bw.gamecomb.lite.task;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.BuyApi;

import java.util.Map;

public class BwBuyTask extends BwGcBaseTask {

	public static interface BuyListener {
		/**
		 * 消费请求后的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 * @param balanceCents 消费后人民币余额，单位是分
		 */
		public void onBuy(int error, String message, int balanceCents);
	}
	
	BuyListener listener;
	BuyApi buyApi;
	Map<String, String> extraParams;

	@Override
	protected String doRequest(String... params) {
		publishProgress(SdkConfig.getInstance().getLoadingMessage());
		String sign = params[0];
		// Parsed before the try, so a non-numeric amount such as "1.5" throws
		// NumberFormatException into the base class, which returns -1.
		int payCents = Integer.valueOf(params[1]);
		String argJson = params[2];
		String thirdOrderId = params[3];
		int ret;
		try {
			// thirdOrderId is passed before argJson, the reverse of their order among the execute
			// arguments.
			ret = buyApi.consume(SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getAppKey(), sign, payCents, thirdOrderId, argJson, extraParams);
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onBuy(Integer.valueOf(result), buyApi.getMessage(), buyApi.getBalanceCents());
		}
	}
	
	protected BwBuyTask() {
		super(null, false);
	}

}
