/*
 * Holds the extra payment inputs that PayApi.pay reads alongside the inherited fields.
 */
package com.bw.gamecomb.lite.api;

public final class PayParams extends PayParamsBase {
	public int rechargeAmount;
	/**
	 * 支付币种，默认为RMB
	 */
	public String currency;
	public String backUrl;
}
