package com.bw.gamecomb.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.PayParams;
import com.bw.gamecomb.lite.task.BwActivationTask;
import com.bw.gamecomb.lite.task.BwGameServerLoginTask;
import com.bw.gamecomb.lite.task.BwLoginTask;
import com.bw.gamecomb.lite.task.BwPayTask;
import com.bw.gamecomb.lite.task.BwRegisterTask;
import com.bw.gamecomb.lite.task.BwUpdateTask;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A test implementation of GameCombSDK. This implementation will be returned if GameComb SDK
 * does not load any real implementations.
 */
public class TestImpl extends GameCombSDK {

	/**
	 * All four are null while logged out; checkLoggedIn needs gcUserId and gcUserName both
	 * non-null.
	 */
	protected String gcUserId = null;
	protected String gcUserName = null;
	protected String channelUserId = null;
	protected String channelUserName = null;

	/**
	 * Set only by init, so every toast before init is silently skipped.
	 */
	private Context appContext = null;
	private int orientation;

	private static final int FLOATING_SIZE = 96;
	private Callback logoutCallback = null;
	private Callback accountSwitchCallback = null;
	private View floatingView = null;
	private boolean clicking = false;
	private int touchStartX;
	private int touchStartY;
	
	@Override
	public void onCreate() {
		showToast("Application created");
	}
	
	@Override
	public void onDestroy() {
		showToast("Applicatioin destroyed");
	}
	
	@Override
	public void onPause() {
		showToast("Application paused");
	}
	
	@Override
	public void onResume() {
		showToast("Application resumed");
	}
	
	@Override
	public void init(Activity activity, String appKey, int orientation, int serverLocation, String language, Callback callback) {
		appContext = activity.getApplicationContext();
		this.orientation = orientation;
		// The channel argument is the fixed string "3", the same value the toast below reports as
		// cid.
		SdkConfig.getInstance().init2(activity, appKey, "3", true);
		SdkConfig.getInstance().setRegion(serverLocation, language);
		showToast(String.format("Initialization finished\ngid=%s,cid=%s,ori=%d,serv=%d,lang=%s", appKey, "3", orientation, serverLocation, language));
		// init never reports failure; the callback always gets 0.
		if (callback != null)
			callback.onFinished(0, null, null);
	}
	
	@Override
	public void startLogin(Activity activity, Callback callback) {
		showToast("Start login");
		// On failure checkInitialized has already sent code 2 to the callback, so nothing else
		// runs.
		if (checkInitialized(callback)) {
			// The previous user is cleared first, so a failed login leaves the session logged out.
			gcUserId = null;
			gcUserName = null;
			channelUserId = null;
			channelUserName = null;
			// Both "tun" and "tup" must be present to log in with the stored account; otherwise a
			// new account is registered.
			final SharedPreferences prefs = activity.getSharedPreferences("gcsdk", Context.MODE_PRIVATE);
			String name = prefs.getString("tun", null);
			String pwd = prefs.getString("tup", null);
			if (name != null && pwd != null) {
				new BwLoginTask(activity, new BwLoginTask.LoginListener() {
					@Override
					public void onFinished(int statusCode, String description, String bwUsername, int cid, String token, Map<String, String> payload) {
						handleLoginResult(statusCode, description, bwUsername, cid, token, callback);
					}
				}).execute(name, pwd);
			} else {
				// The generated name is used as both the account name and the password.
				final String accountName = generateAccountName();
				new BwRegisterTask(activity, new BwRegisterTask.RegisterListener() {
					@Override
					public void onFinished(int statusCode, String description, String bwUsername, int cid, String token) {
						// 10012: registered, treated as a successful login (10023)
						if (statusCode == 10012) {
							// Stores the server's username with the generated name as the
							// password, matching the register arguments. commit writes
							// synchronously.
							prefs.edit().putString("tun", bwUsername).putString("tup", accountName).commit();
						}
						handleLoginResult(statusCode == 10012 ? 10023 : statusCode, description, bwUsername, cid, token, callback);
					}
				}).execute(accountName, accountName, "test@mail.example");
			}
		}
	}

	@Override
	public void startGameServerLogin(Context context, String zoneid, Callback callback) {
		showToast("Start login statistics ");
		if (checkLoggedIn(callback)) {
			new BwGameServerLoginTask(context, new TestImpl$8(this, callback)).execute(gcUserName, zoneid);
		}
	}

	@Override
	public void openMemberCenter(Activity activity, Callback callback) {
		showToast("Open member center");
		if (checkInitialized(callback)) {
			if (callback != null)
				callback.onFinished(0, null, null);
		}
	}

	@Override
	public void openForum(Activity activity, Callback callback) {
		showToast("Open forum");
		if (checkInitialized(callback)) {
			if (callback != null)
				callback.onFinished(0, null, null);
		}
	}
	
	@Override
	public void startLogout(Activity activity, final Callback callback) {
		showToast("Start logout");
		// Logout skips the initialization check and always reports 0; the user getters return null
		// afterwards.
		gcUserId = null;
		gcUserName = null;
		channelUserId = null;
		channelUserName = null;
		if (callback != null)
			callback.onFinished(0, null, null);
	}
	
	@Override
	public void openExitPopup(Activity activity, Callback callback) {
		showToast("Open the exit popup");
		if (checkInitialized(callback)) {
			new AlertDialog.Builder(activity).setTitle("Exit").setMessage("Leave the game?")
					.setPositiveButton("Leave", new TestImpl$10(this, callback))
					.setNegativeButton("Stay", new TestImpl$9(this, callback)).show();
		}
	}
	
	@Override
	public void startUpdate(Activity activity, String versionName, Callback callback) {
		showToast("Start update");
		if (checkInitialized(callback)) {
			new BwUpdateTask(activity, new BwUpdateTask.UpdateListener() {
				@Override
				public void onFinished(int statusCode, String msg, int updateFlag, String version, String downloadUrl) {
					if (callback != null) {
						JSONObject ro = new JSONObject();
						try {
							// Status -4 forces flag 0 whatever updateFlag says. Version, desc and
							// url are added only for status 7.
							ro.put("flag", statusCode == -4 ? 0 : updateFlag);
							if (statusCode == 7) {
								ro.put("version", version);
								ro.put("desc", msg);
								ro.put("url", downloadUrl);
							}
							// The result code is always 0; the outcome is in the JSON. On
							// JSONException the callback is not called.
							callback.onFinished(0, msg, ro.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).execute(versionName);
		}
	}
	
	@Override
	public void startActivation(Context context, Callback callback) {
		showToast("Start activation");
		if (checkInitialized(callback)) {
			new BwActivationTask(context, new TestImpl$7(this, callback)).execute();
		}
	}
	
	@Override
	public void startPayment(Activity activity, int payMoney, String productName, String gameServer, String extraData, Callback callback) {
		showToast("Start payment");
		if (checkLoggedIn(callback)) {
			PayParams pp = new PayParams();
			// The same two SdkConfig values that getChannelId and getGameId return.
			pp.channelId = SdkConfig.getInstance().getAppKey();
			// Whole units times 100, e.g. 6 becomes 600. Above 21474836 the int product overflows.
			pp.amount = payMoney * 100;
			pp.extraData = extraData;
			pp.gameId = SdkConfig.getInstance().getAppId();
			pp.gameServer = gameServer;
			pp.rechargeAmount = payMoney * 100;
			pp.productName = productName;
			pp.userName = gcUserName;
			// E.g. gameId "12", channelId "3", userId "45" at 1000 ms gives "G12C3U45T1000".
			pp.orderId = "G" + pp.gameId + "C" + pp.channelId + "U" + gcUserId + "T" + System.currentTimeMillis();
			new BwPayTask(activity, "Test", pp, new BwPayTask.PayListener() {
				@Override
				public void onFinished(int statusCode, String msg, String outOrderId, String notifyUrl, Map<String, String> extra) {
					if (callback != null) {
						JSONObject ro = new JSONObject();
						try {
							if (statusCode == 20)
								ro.put("gcOrderId", outOrderId);
							// Status 20 maps to 0 with gcOrderId set; anything else gives 32 and
							// "{}".
							callback.onFinished(statusCode == 20 ? 0 : 32, msg, ro.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).execute();
		}
	}
	
	@Override
	public void setLogoutCallback(final Callback callback) {
		logoutCallback = callback;
	}

	@Override
	public void setAccountSwitchCallback(Callback callback) {
		accountSwitchCallback = callback;
	}
	
	@Override
	public void showFloatingView(Activity activity) {
		showToast("Show floating view");
		if (floatingView == null) {
			Button button = new Button(activity);
			button.setText("GC");
			button.setOnTouchListener(new TestImpl$11(this));
			activity.addContentView(button, new FrameLayout.LayoutParams(FLOATING_SIZE, FLOATING_SIZE, Gravity.TOP | Gravity.LEFT));
			floatingView = button;
		}
	}

	@Override
	public void hideFloatingView(Activity activity) {
		showToast("Hide floating view");
		if (floatingView != null) {
			((ViewGroup) floatingView.getParent()).removeView(floatingView);
			floatingView = null;
		}
	}

	/**
	 * Centres the floating view on the raw touch point x, y.
	 */
	void moveFloatingView(View view, int x, int y) {
		int[] origin = new int[2];
		((View) view.getParent()).getLocationOnScreen(origin);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		lp.leftMargin = x - origin[0] - lp.width / 2;
		lp.topMargin = y - origin[1] - lp.height / 2;
		view.setLayoutParams(lp);
	}

	/**
	 * A click on the floating view opens its menu; TestImpl$12 handles the choice.
	 */
	void onFloatingViewClicked(Context context) {
		new AlertDialog.Builder(context).setItems(new String[] { "Logout", "Switch account" }, new TestImpl$12(this, context)).show();
	}

	void notifyCallback(Callback callback, int code, String message, String data) {
		if (callback != null)
			callback.onFinished(code, message, data);
	}

	static void setClicking(TestImpl impl, boolean clicking) {
		impl.clicking = clicking;
	}

	static boolean isClicking(TestImpl impl) {
		return impl.clicking;
	}

	static void setTouchStartX(TestImpl impl, int x) {
		impl.touchStartX = x;
	}

	static void setTouchStartY(TestImpl impl, int y) {
		impl.touchStartY = y;
	}

	static int getTouchStartX(TestImpl impl) {
		return impl.touchStartX;
	}

	static int getTouchStartY(TestImpl impl) {
		return impl.touchStartY;
	}

	static View getFloatingView(TestImpl impl) {
		return impl.floatingView;
	}

	static Callback getLogoutCallback(TestImpl impl) {
		return impl.logoutCallback;
	}

	static Callback getAccountSwitchCallback(TestImpl impl) {
		return impl.accountSwitchCallback;
	}

	@Override
	public List<Logo> getLogos() {
		showToast("Inquire logo list");
		Logo l = new Logo();
		l.assetsName = "gclogo.png";
		l.visibleSeconds = 5;
		// A new one-element list on every call: gclogo.png for 5 seconds.
		Vector<Logo> vl = new Vector<Logo>();
		vl.add(l);
		return vl;
	}

	@Override
	public String getGcUserId() {
		return gcUserId;
	}

	@Override
	public String getGcUserName() {
		return gcUserName;
	}

	@Override
	public String getChannelUserId() {
		return channelUserId;
	}

	@Override
	public String getChannelUserName() {
		return channelUserName;
	}

	@Override
	public String getGameId() {
		return SdkConfig.getInstance().getAppId();
	}

	@Override
	public String getChannelId() {
		return SdkConfig.getInstance().getAppKey();
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	String generateAccountName() {
		// E.g. appId "12" at 1234567890123 ms gives "gid12012345678". The suffix changes every 100
		// seconds, so registrations in the same window reuse the name.
		return "gid" + SdkConfig.getInstance().getAppId() + "0" + System.currentTimeMillis() / 100000;
	}

	void handleLoginResult(int statusCode, final String description, String bwUsername, int cid, String token, Callback callback) {
		// On failure the callback gets code 16 and "{}".
		JSONObject ro = new JSONObject();
		try {
			// 10023: login succeeded
			if (statusCode == 10023) {
				gcUserId = String.valueOf(cid);
				gcUserName = bwUsername;
				// The channel user mirrors the GameComb user.
				channelUserId = String.valueOf(gcUserId);
				channelUserName = gcUserName;
				ro.put("userName", bwUsername);
				ro.put("userId", gcUserId);
				ro.put("sign", token);
			}
			if (callback != null)
				callback.onFinished(statusCode == 10023 ? 0 : 16, description, ro.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void showToast(String msg) {
		if (appContext != null)
			Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
	}

	boolean checkInitialized(Callback callback) {
		// Initialized means SdkConfig has both an app key and an app id.
		if (SdkConfig.getInstance().getAppKey() != null && SdkConfig.getInstance().getAppId() != null)
			return true;
		if (callback != null)
			callback.onFinished(2, "Initialization has not been finished", null);
		return false;
	}

	boolean checkLoggedIn(Callback callback) {
		// Initialization is checked first, so an uninitialized SDK reports 2, not 3; on failure
		// exactly one callback is sent.
		if (!checkInitialized(callback))
			return false;
		if (gcUserId != null && gcUserName != null)
			return true;
		if (callback != null)
			callback.onFinished(3, "This operation requires login", null);
		return false;
	}
}
