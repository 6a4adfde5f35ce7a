/*
 * Public fields with no behaviour. amount is an int count of fen, so 6 yuan is 600. payInfo may
 * stay null.
 */
package com.bw.gamecomb.lite.api;

import java.util.Map;

/**
 * The values of an order that PayApi sends.
 */
public class PayParamsBase {
	public String gameId;
	public String channelId;
	public String userName;
	public String orderId;
	public String productName;
	/**
	 * 消费金额，单位：分
	 */
	public int amount;
	public String gameServer;
	public String extraData;
	public Map<String, String> payInfo;
}
