/*
 * Stand-in of the UC channel SDK (sign-in and billing), which cannot be had here: only the members
 * that com.bw.gamecomb.uc.GameCombSDK calls.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Answers at once on the caller's thread: sign-in succeeds with a fresh session id; a payment is
 * closed unpaid (-500) unless a test has called setPaysForTest(true); the exit dialog is answered
 * by a player who confirms (-702).
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK(stand-in)";
	private static final UCGameSDK sdk = new UCGameSDK();

	private boolean inited = false;
	private String sid = null;
	private boolean floatButton = false;
	private boolean paysForTest = false;
	private UCCallbackListener<String> logoutListener = null;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** Only a test's own call makes the next payments succeed. */
	public void setPaysForTest(boolean pays) {
		paysForTest = pays;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
	}

	public void setOrientation(UCOrientation orientation) {
		Log.d(TAG, "setOrientation " + orientation);
	}

	/**
	 * The login face type is ignored in this stub, while the UC SDK uses it to choose the style of
	 * its login screen.
	 */
	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.d(TAG, "initSDK " + info);
		inited = true;
		listener.callback(0, "init ok");
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!inited) {
			listener.callback(-10, "not inited");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.d(TAG, "login: signed in, sid " + sid);
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	/** The player logs out (from the game or the SDK's own menu): the logout listener is told. */
	public void logout() {
		Log.d(TAG, "logout");
		sid = null;
		if (logoutListener != null)
			logoutListener.callback(-702, "logout");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (activity == null)
			throw new UCFloatButtonCreateException("no activity");
		floatButton = true;
	}

	/**
	 * Only logs: no button is drawn in this stub, unlike the UC SDK, which shows its floating
	 * button over the activity.
	 */
	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		Log.d(TAG, "showFloatButton " + (floatButton && visible) + " at " + x + "," + y);
	}

	public void destoryFloatButton(Activity activity) {
		floatButton = false;
		Log.d(TAG, "destoryFloatButton");
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		listener.callback(!inited ? -10 : sid == null ? -11 : 0, "user center");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		check(listener);
		Log.d(TAG, "pay " + info.getCustomInfo() + " amount " + info.getAmount() + (paysForTest ? ": paid" : ": closed unpaid"));
		if (paysForTest)
			listener.callback(0, new OrderInfo(info.getCustomInfo(), info.getAmount()));
		listener.callback(-500, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.d(TAG, "exitSDK: the player confirms");
		listener.callback(-702, "exit");
	}

	public void exitSDK() {
		inited = false;
		sid = null;
	}
}
