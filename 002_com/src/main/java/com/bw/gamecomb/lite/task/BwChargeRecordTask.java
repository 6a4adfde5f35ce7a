/*
 * Fetches one page of charge records for a sign and passes the code, the total record count and
 * the item list to the listener. The listener and chargeRecordApi must be assigned before execute,
 * since they are not set in this class.
 */
package com.bw.gamecomb.lite.task;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.ChargeRecordApi;
import com.bw.gamecomb.lite.model.OrderItem;

import java.util.ArrayList;

/**
 * 充值纪录查询的异步处理类
 */
public class BwChargeRecordTask extends BwGcBaseTask {

	/**
	 * 充值纪录查询的回调接口
	 */
	public static interface ChargeRecordListener {
		/**
		 * 查询后的返回结果，如果成功，允许查询返回的列表如下
		 * @param error 错误码
		 * @param totalNum 纪录的总条数
		 * @param items 纪录列表
		 */
		public void onRecords(int error, int totalNum, ArrayList<OrderItem> items);
	}
	
	ChargeRecordListener listener;
	ChargeRecordApi chargeRecordApi;

	@Override
	protected String doRequest(String... params) {
		publishProgress(SdkConfig.getInstance().getLoadingMessage());
		String sign = params[0];
		// The page arrives as text, so "2" becomes 2. A non-numeric value throws before the try,
		// and the base class returns -1.
		int page = Integer.valueOf(params[1]);
		// An exception from the query is caught without logging, leaving the code at -1.
		int ret = -1;
		try {
			ret = chargeRecordApi.queryChargeRecords(sign, page);
		} catch (Exception e) {
		}
		return String.valueOf(ret);
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onRecords(Integer.valueOf(result), chargeRecordApi.getTotalNum(), chargeRecordApi.getItems());
		}
	}
	
	protected BwChargeRecordTask() {
		super(null, false);
	}

}
