/*
 * Adapts the shared GameCombSDKBase flow to the UC channel SDK, whose state lives in the singleton
 * UCGameSDK.defaultSDK(). doInit reads the channel ids from the extra map, configures that
 * singleton and records the init result, which doStartPayment checks before placing an order.
 * Login, logout, member center, payment and exit each hand the SDK a listener that turns its
 * status codes into the base class's numeric results on the caller's Callback. Instance fields
 * carry state between calls: the ids set in doInit, the init result, the Activity used by the
 * float button and onDestroy, and one-shot flags for payment and extended data.
 */
package com.bw.gamecomb.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.bw.gamecomb.lite.task.BwPayTask;
import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.impl.GameCombSDKBase;
import com.bw.gamecomb.uc.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCombSDK extends GameCombSDKBase {
	private String gameId;
	/**
	 * Set only when a login callback brings status 0 and a non-null session id; it makes the -600
	 * branch report failure only if no success came first.
	 */
	private boolean loggedIn = false;
	private String cpId;
	private String apiKey;
	private String serverId;
	/**
	 * The Activity given to doInit; showFloatingView and onDestroy cast it back to Activity.
	 */
	private Context context;
	UCCallbackListener<String> initCallback;
	UCCallbackListener<String> memberCenterCallback;
	/**
	 * Optional; when non-empty, onDestroy opens it with an ACTION_VIEW intent.
	 */
	private String exitUrl;
	/**
	 * 0 after an init callback with code 0, -1 after any other code; doStartPayment reads it.
	 */
	private int initResult;
	/**
	 * Set when the pay listener reports success, so the -500 close that follows does not also
	 * report failure.
	 */
	private boolean orderGenerated;
	/**
	 * Reset by each doInit; once submitExtendData succeeds, later calls do nothing until the next
	 * init.
	 */
	private boolean extendDataSubmitted;

	@Override
	protected void doInit(Activity context, String gameId, String channelId, int orientation, int serverId, String lang, boolean testMode, Map<String, String> extra, final Callback callback) {
		this.context = context;
		apiKey = extra.get("ucApiKey");
		cpId = extra.get("ucCpId");
		this.gameId = extra.get("ucGameID");
		this.serverId = extra.get("ucServerId");
		extendDataSubmitted = false;
		try {
			exitUrl = extra.get("exitUrl");
		} catch (Exception e1) {
			System.out.println("not found exitUrl");
		}
		Iterator<String> keys = extra.keySet().iterator();
		while (keys.hasNext()) {
			System.out.println(extra.get(keys.next()).toString());
		}
		GameParamInfo gpi = new GameParamInfo();
		gpi.setCpId(Integer.parseInt(cpId));
		gpi.setGameId(Integer.parseInt(this.gameId));
		gpi.setServerId(Integer.parseInt(this.serverId));
		gpi.setFeatureSwitch(new FeatureSwitch(true, true));
		// Only ORIENTATION_LANDSCAPE (2) selects landscape; every other value gives portrait.
		if (orientation == ORIENTATION_LANDSCAPE)
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
		else {
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
		}
		UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
		// Built on each doInit, so the result goes to this call's callback.
		initCallback = new UCCallbackListener<String>() {
			public void callback(int code, String msg) {
				Logger.log("初始化-->>>\ncode：" + code + "\nmsg：" + msg);
				switch (code) {
				case 0:
					initResult = 0;
					break;
				case -100:
				default:
					initResult = -1;
					break;
				}
				// Every code but 0 is a failure.
				notifyFinished(callback, initResult != 0 ? 9 : 0, null, null);
			}
		};
		try
		{
			UCGameSDK.defaultSDK().initSDK(context, UCLogLevel.DEBUG, false, gpi, initCallback);
			// Registered after initSDK so that a logout started from the channel side reaches
			// notifyLogout; doLogout replaces this listener.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>()
			{
				public void callback(int statuscode, String msg)
				{
					System.out.println("游戏接收到用户退出通知: " + msg);
					notifyLogout();
				}
			});
		} catch (UCCallbackListenerNullException e) {

		}
	}

	protected String getChannelType() {
		return "uc";
	}

	protected void doLogout(Activity context, final Callback callback) {
		System.out.println(" ========= dologout ================");
		try
		{
			// This listener takes over from the one set in doInit: the logout asked for here reports
			// to this callback, and a later logout from the channel runs notifyLogout again.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>()
			{
				// Per-listener flag, so each doLogout call answers its own callback at most once.
				private boolean answered = false;

				public void callback(int statuscode, String msg)
				{
					// The status code is not checked, so the first callback of any kind completes
					// the request with 0.
					if (answered) {
						notifyLogout();
						return;
					}
					answered = true;
					callback.onFinished(0, null, null);
				}
			});
			// The result comes through the listener set just above, which must be registered first
			// or the answer would go to the doInit listener instead.
			UCGameSDK.defaultSDK().logout();
		}
		catch (UCCallbackListenerNullException e)
		{
		}
	}

	/**
	 * UC渠道：执行登录操作的方法。
	 * @param context 登录操作的界面上下文。
	 * @param loginNotifier 用于异步通知登陆结果。
	 * @param extraParams 用于异步通知登陆结果输出参数存储位置。
	 */
	protected void doStartChannelLogin(Activity context, final GameCombSDKBase.LoginResultNotifier loginNotifier, final Map<String, String> extraParams)
	{
		// Cleared before each attempt so that a success from an earlier login cannot suppress the
		// -600 failure report.
		loggedIn = false;
		try
		{
			UCGameSDK.defaultSDK().login(context, new UCCallbackListener<String>()
			{
				public void callback(int statusCode, String msg)
				{
					Logger.log("登录-->>>\ncode：" + statusCode + "\nmsg：" + msg);
					if (statusCode == 0) {
						String ucSid = UCGameSDK.defaultSDK().getSid();
						Logger.log("ucSid：" + ucSid);
						if (ucSid != null) {
							// Fills the caller's map before notifying, so the values are in place
							// when notifyLoginResult runs.
							extraParams.put("channelType", "uc");
							extraParams.put("token", ucSid);
							extraParams.put("cpId", cpId);
							extraParams.put("appId", gameId);
							extraParams.put("serverId", serverId);
							extraParams.put("appKey", apiKey);
							loggedIn = true;
							loginNotifier.notifyLoginResult(0, null, null, null);
						}
					}
					if ((statusCode == -600) && (!loggedIn)) {
						loginNotifier.notifyLoginResult(1, null, null, null);
					}
					// Codes other than 0, -600 and -10 send no result.
					if (statusCode == -10)
					{
						loginNotifier.notifyLoginResult(16, "没有初始化", null, null);
					}
				}
			});
		}
		catch (UCCallbackListenerNullException e)
		{
		}
	}
	/**
	 * UC渠道：执行显示UC渠道视窗功能的方法。
	 * @param context 用于创建视窗操作的界面上下文。
	 */

	public void showFloatingView(Activity context) {
		try {
			// The button is created on the Activity stored by doInit but shown on the one passed
			// in, and its listener ignores every event. Both SDK exceptions are swallowed, so a
			// failure does nothing visible.
			UCGameSDK.defaultSDK().createFloatButton((Activity) this.context, new UCCallbackListener<String>() {
				public void callback(int statuscode, String data) {
				}
			});
			UCGameSDK.defaultSDK().showFloatButton(context, 100.0D, 50.0D, true);
		} catch (UCCallbackListenerNullException e) {
		} catch (UCFloatButtonCreateException e) {
		}
	}

	/**
	 * UC渠道：执行隐藏UC渠道视窗功能的方法。
	 * @param context 隐藏视窗操作的界面上下文。
	 */
	public void hideFloatingView(Activity context) {
		UCGameSDK.defaultSDK().destoryFloatButton(context);
	}
	/**
	 * UC渠道：执行打开渠道用户中心界面功能的方法。
	 * @param context  执行打开渠道用户中心界面功能的方法的界面上下文。
	 * @param callback  执行打开渠道用户中心界面功能的方法操作的返回状态或结果通知。
	 */
	public void openMemberCenter(Activity context, final Callback callback) {
		// Built on each call, so the result goes to this call's callback.
		memberCenterCallback = new UCCallbackListener<String>() {
			public void callback(int statusCode, String data) {
				Logger.log("账户管理-->>>\nstatucode：" + statusCode + "\ndumpdata：" + data);
				// Only -10, -11 and 0 reach the callback, as results 2, 3 and 0; any other code
				// leaves it unanswered.
				if (statusCode == -10) {
					callback.onFinished(2, "没有初始化，需要进行初始化操作", null);
				} else if (statusCode == -11) {
					callback.onFinished(3, "没有登录，需要先登录", null);
				} else if (statusCode == 0) {
					callback.onFinished(0, "用户管理界面正常关闭", null);
				}
			}
		};
		try {
			UCGameSDK.defaultSDK().enterUserCenter(context, memberCenterCallback);
		} catch (UCCallbackListenerNullException e) {
		}
	}

	protected void doStartPayment(final Activity context, final int payMoney, String productName, String gameServer, String extraData, final Callback callback) {
		Map<String, String> extraParams = new HashMap<String, String>();
		// Orders are placed only when the stored init result is 0; otherwise the caller gets 32 at
		// once.
		if (initResult == 0) {
			// Two steps: performGcPayment first yields an order id and notify URL, and only a
			// result of 20 goes on to the channel payment, which carries that order id as its
			// custom info.
			performGcPayment(context, "UCClient", payMoney, productName, gameServer, extraData, extraParams, new BwPayTask.PayListener() {
				public void onFinished(int result, String msg, String orderId, String notifyUrl, Map<String, String> extraParams) {
					Logger.log("下单-->>>\nstatus：" + result + "\nmsg：" + msg);
					// Any result other than 20 reaches the caller as 32, with its message
					// unchanged.
					if (20 != result) {
						callback.onFinished(32, msg, null);
						return;
					}

					Logger.log(">>>bwOrderId：" + orderId + ", notifyUrl：" + notifyUrl);

					PaymentInfo pInfo = new PaymentInfo();
					pInfo.setAllowContinuousPay(false);
					pInfo.setCustomInfo(orderId);
					// Server id is 0 here, not the serverId read in doInit; the amount is payMoney
					// exactly as given.
					pInfo.setServerId(0);
					pInfo.setAmount(payMoney);
					Logger.log(">>>pInfo.getCustomInfo()：" + pInfo.getCustomInfo() + ", pInfo.getAmount()：" + pInfo.getAmount());
					// Cleared for each payment, so an earlier one's success does not carry over.
					orderGenerated = false;
					try {
						UCGameSDK.defaultSDK().pay(context, pInfo, new UCCallbackListener<OrderInfo>() {
							public void callback(int statusCode, OrderInfo orderInfo) {
								// Example: status 0 with an OrderInfo sets the flag and reports 0,
								// so the -500 close that follows only clears it; a -500 with no
								// earlier success reports 32.
								if ((statusCode == 0) && (orderInfo != null)) {
									orderGenerated = true;
									callback.onFinished(0, "订单生成成功", null);
								}
								// -500: the payment screen was closed; a payment that succeeded
								// has already been reported
								if (statusCode == -500) {
									if (orderGenerated) {
										System.out.println("orderinfo  ---------->    ");
										orderGenerated = false;
									} else {
										callback.onFinished(32, "支付失败", null);
									}
								}
							}
						});
					} catch (UCCallbackListenerNullException e) {
						// If the SDK rejects the listener, the caller gets 9.
						callback.onFinished(9, "发生异常", null);
					}
				}
			});
		} else {
			callback.onFinished(32, "您输入的商品信息格式不正确", null);
			System.out.println("登录初始化失败，请先登录");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		// The steps share one try: the float button is removed, the exit URL is opened if set,
		// then the SDK exits. An exception in an earlier step skips the later ones and is
		// swallowed.
		try {
			UCGameSDK.defaultSDK().destoryFloatButton((Activity) context);
			if (!TextUtils.isEmpty(exitUrl)) {
				Uri uri = Uri.parse(exitUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
			UCGameSDK.defaultSDK().exitSDK();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads role fields from the JSON text in msg, with empty strings and zone 0 for absent keys,
	 * and forwards them under the given type. Example: {"roleId":"7","zoneId":3} sends roleId 7,
	 * an empty roleName and roleLevel, zoneId 3 and no zoneName. Invalid JSON or a non-integer
	 * zoneId throws JSONException, which is printed and leaves the flag unset, so a later call can
	 * try again.
	 */
	public void submitExtendData(String type, String msg) {
		if (!extendDataSubmitted) {
			String roleId = "";
			String roleName = "";
			String roleLevel = "";
			int zoneId = 0;
			String zoneName = "";
			try {
				JSONObject json = new JSONObject(msg);
				if (json.has("roleId"))
					roleId = json.getString("roleId");
				if (json.has("roleName"))
					roleName = json.getString("roleName");
				if (json.has("roleLevel"))
					roleLevel = json.getString("roleLevel");
				if (json.has("zoneId"))
					zoneId = json.getInt("zoneId");
				if (json.has("zoneName"))
					zoneName = json.getString("zoneName");
				System.out.println("extendData  ======>  " + msg);
				JSONObject data = new JSONObject();
				data.put("roleId", roleId);
				data.put("roleName", roleName);
				data.put("roleLevel", roleLevel);
				data.put("zoneId", zoneId);
				// zoneName is left out entirely when it is empty.
				if (zoneName.length() > 0)
					data.put("zoneName", zoneName);
				UCGameSDK.defaultSDK().submitExtendData(type, data);
				extendDataSubmitted = true;
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The same pay type string that doStartPayment passes to performGcPayment.
	 */
	protected String getPayType() {
		return "UCClient";
	}

	public void openExitPopup(Activity context, final Callback exitCallback) {
		UCGameSDK.defaultSDK().exitSDK(context, new UCCallbackListener<String>() {
			public void callback(int statuscode, String data) {
				// -703 answers 1 (continue playing) and -702 answers 0 (exit game); any other code
				// leaves exitCallback unanswered.
				if (-703 == statuscode) {
					exitCallback.onFinished(1, "继续游戏", null);
				} else if (-702 == statuscode)
					exitCallback.onFinished(0, "退出游戏", null);
			}
		});
	}
}
