/*
 * Stand-in of the UC channel SDK (sign-in and billing), which cannot be had here: only the members
 * that com.bw.gamecomb.uc.GameCombSDK calls.
 */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final String orderId;
	private final float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String toString() {
		return "order " + orderId + " " + orderAmount;
	}
}
