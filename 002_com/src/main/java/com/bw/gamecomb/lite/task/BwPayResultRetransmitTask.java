/*
 * Resends a payment result. Six execute arguments are unpacked and passed, together with the
 * configured app id and key and the extraParams map, to the API, and the listener receives the
 * code and message. The listener, payResultApi and extraParams fields are not set in this class.
 */
package com.bw.gamecomb.lite.task;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.PayResultRetransmitApi;

import java.util.Map;

/**
 * 支付结果重发接口的异步处理类
 */
public class BwPayResultRetransmitTask extends BwGcBaseTask {

	public static interface PayResultRetransmitListener {
		/**
		 * 重新发放支付结果后的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 */
		public void onResult(int error, String message);
	}
	
	PayResultRetransmitListener listener;
	PayResultRetransmitApi payResultApi;
	private Map<String, String> extraParams;

	@Override
	protected String doRequest(String... params) {
		// Fewer than six arguments throw before the try, so the base class turns this into the
		// result -1.
		if (params == null || params.length < 6) {
			throw new IllegalArgumentException();
		}
		int ret;
		try {
			// Argument order is appKey, userToken, userSign, the amount in cents, tpOrderId, then
			// bwOrderId. For example "600" in params[3] becomes 600, while a non-numeric amount
			// lands in the catch and yields -1.
			String appKey = params[0];
			String userToken = params[1];
			String userSign = params[2];
			int paySum_RMB_cent = Integer.valueOf(params[3]);
			String tpOrderId = params[4];
			String bwOrderId = params[5];
			ret = payResultApi.retransmitPayResult(appKey, SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getAppKey(), userToken, userSign, paySum_RMB_cent, tpOrderId, bwOrderId, extraParams);
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onResult(Integer.valueOf(result), payResultApi.getMessage());
		}
	}
	
	protected BwPayResultRetransmitTask() {
		super(null, false);
	}

}
