/*
 * Submits a payment for the order id and PayParams fixed at construction, ignoring any execute
 * arguments, while the loading dialog is shown. On completion the listener receives the code,
 * message, order id, notify URL and result map, all read from the PayApi instance created in the
 * constructor.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.PayApi;
import com.bw.gamecomb.lite.api.PayParams;

import java.util.Map;

/**
 * 支付接口的异步处理类
 */
public class BwPayTask extends BwGcBaseTask {

	public static interface PayListener {
		/**
		 * 充值后的回调函数
		 * @param error 返回的错误码
		 * @param message 错误消息
		 * @param bwOrderId 充值的订单id
		 * @param notifyUrl 支付结果的通知地址
		 * @param result 包含的额外信息
		 */
		public void onFinished(int error, String message, String bwOrderId, String notifyUrl, Map<String, String> result);
	}
	
	final PayListener listener;
	final PayApi payApi;
	
	final String orderId;
	final PayParams payInfo;
	
	public BwPayTask(Context context, String orderId, PayParams payInfo, PayListener listener) {
		super(context, true);
		this.orderId = orderId;
		this.payInfo = payInfo;
		this.listener = listener;
		payApi = new PayApi();
	}
	
	@Override
	protected String doRequest(String... params) {
		publishProgress(SdkConfig.getInstance().getLoadingMessage());
		// Stays -1 if pay throws, and onResult passes that value to the listener as the error.
		int ret = -1;
		try {
			ret = payApi.pay(orderId, payInfo);
        } catch (Exception e) {
        	e.printStackTrace();
        }
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			// The error code is parsed back from the string doRequest returned; the other values
			// come from getters on the same payApi that ran the request.
			listener.onFinished(Integer.valueOf(result), payApi.getMessage(), payApi.getBwOrderId(), payApi.getNotifyUrl(), payApi.getResult());
		}
	}

}
