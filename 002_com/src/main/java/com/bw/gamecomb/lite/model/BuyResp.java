/*
 * Response that adds a balance string to CommnResp's code and message.
 */
package com.bw.gamecomb.lite.model;

public class BuyResp extends CommnResp {
	private String balance;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
