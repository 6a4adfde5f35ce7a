/*
 * A test GameCombSDK that runs each call against the lite task classes and the SdkConfig
 * singleton, shows a toast for most calls, and reports through Callback. init must come first:
 * checkInitialized later reads the app key and id from that singleton, and it gates most methods,
 * answering code 2 when they are missing. Login results pass through handleLoginResult, which
 * fills the four user fields that checkLoggedIn, startPayment and startGameServerLogin depend on.
 * Task status codes are turned into callback codes 0, 9, 16 or 32 plus an optional JSON string.
 * The nested listeners hold a TestImpl reference and drive the floating button, its menu and the
 * exit dialog.
 */
package com.bw.gamecomb.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MotionEvent;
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
	 * These fields stay null until handleLoginResult sees status 10023. startLogin and startLogout
	 * clear them. checkLoggedIn needs gcUserId and gcUserName to be non-null.
	 */
	protected String gcUserId = null;
	protected String gcUserName = null;
	protected String channelUserId = null;
	protected String channelUserName = null;

	/**
	 * This is set only by init. Until then showToast does nothing, so lifecycle calls made before
	 * init show no toast.
	 */
	private Context appContext = null;
	private int orientation;

	/**
	 * Used as the button's width and height in pixels in its FrameLayout params. moveFloatingView
	 * subtracts half of it so the button centres on the finger.
	 */
	private static final int FLOATING_SIZE = 96;
	/**
	 * Stored by the setters and used only by FloatingMenuListener for its logout and
	 * switch-account entries.
	 */
	private Callback logoutCallback = null;
	private Callback accountSwitchCallback = null;
	private View floatingView = null;
	/**
	 * Per-gesture touch state that FloatingViewTouchListener writes on one event and reads on the
	 * next.
	 */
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
		// The channel id is fixed as "3" here and repeated in the toast. checkInitialized later
		// checks getAppKey and getAppId on this same singleton.
		SdkConfig.getInstance().init2(activity, appKey, "3", true);
		SdkConfig.getInstance().setRegion(serverLocation, language);
		showToast(String.format("Initialization finished\ngid=%s,cid=%s,ori=%d,serv=%d,lang=%s", appKey, "3", orientation, serverLocation, language));
		// There is no failure path, so a non-null callback always receives 0.
		if (callback != null)
			callback.onFinished(0, null, null);
	}
	
	@Override
	public void startLogin(Activity activity, Callback callback) {
		showToast("Start login");
		if (checkInitialized(callback)) {
			// The user is cleared before the async task runs. Any non-success result therefore
			// leaves the user logged out.
			gcUserId = null;
			gcUserName = null;
			channelUserId = null;
			channelUserName = null;
			// If both "tun" and "tup" are stored, they go to BwLoginTask. Otherwise a new account
			// is registered and those keys are written only when it succeeds.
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
				// The generated name is passed as the first and second argument and is saved under
				// "tup" on success. The name returned by the server is saved under "tun".
				final String accountName = generateAccountName();
				new BwRegisterTask(activity, new BwRegisterTask.RegisterListener() {
					@Override
					public void onFinished(int statusCode, String description, String bwUsername, int cid, String token) {
						// 10012: registered, treated as a successful login (10023)
						if (statusCode == 10012) {
							prefs.edit().putString("tun", bwUsername).putString("tup", accountName).commit();
						}
						// Rewriting 10012 to 10023 lets a fresh registration count as a login. For
						// example, 10012 becomes 10023 and then callback code 0, while any other
						// status gives code 16.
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
			// The stored gcUserName is sent as the user argument together with the zone id.
			new BwGameServerLoginTask(context, new GameServerLoginResultListener(this, callback)).execute(gcUserName, zoneid);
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
		// This call is not gated by init or login. The activity is not read, which is why
		// FloatingMenuListener can pass null, and the callback always receives 0.
		showToast("Start logout");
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
			// Leave reports 0 and Stay reports 1. No cancel listener is set, so closing the dialog
			// another way reports nothing.
			new AlertDialog.Builder(activity).setTitle("Exit").setMessage("Leave the game?")
					.setPositiveButton("Leave", new LeaveButtonListener(this, callback))
					.setNegativeButton("Stay", new StayButtonListener(this, callback)).show();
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
							// The callback code is always 0, and the outcome is in the JSON.
							// Status -4 forces flag 0. Only status 7 adds version, desc and url;
							// for example, status 7 with flag 1 gives
							// {"flag":1,"version":...,"desc":...,"url":...}.
							ro.put("flag", statusCode == -4 ? 0 : updateFlag);
							if (statusCode == 7) {
								ro.put("version", version);
								ro.put("desc", msg);
								ro.put("url", downloadUrl);
							}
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
			new BwActivationTask(context, new ActivationResultListener(this, callback)).execute();
		}
	}
	
	@Override
	public void startPayment(Activity activity, int payMoney, String productName, String gameServer, String extraData, Callback callback) {
		showToast("Start payment");
		if (checkLoggedIn(callback)) {
			PayParams pp = new PayParams();
			pp.channelId = SdkConfig.getInstance().getAppKey();
			// Both amount fields are payMoney times 100, so 6 becomes 600. payMoney must stay at
			// or below 21474836 for the product to fit in an int.
			pp.amount = payMoney * 100;
			pp.extraData = extraData;
			pp.gameId = SdkConfig.getInstance().getAppId();
			pp.gameServer = gameServer;
			pp.rechargeAmount = payMoney * 100;
			pp.productName = productName;
			pp.userName = gcUserName;
			// With game id 12, channel id 3 and user id 45, this gives "G12C3U45T" followed by the
			// current milliseconds.
			pp.orderId = "G" + pp.gameId + "C" + pp.channelId + "U" + gcUserId + "T" + System.currentTimeMillis();
			new BwPayTask(activity, "Test", pp, new BwPayTask.PayListener() {
				@Override
				public void onFinished(int statusCode, String msg, String outOrderId, String notifyUrl, Map<String, String> extra) {
					if (callback != null) {
						JSONObject ro = new JSONObject();
						try {
							if (statusCode == 20)
								ro.put("gcOrderId", outOrderId);
							// Status 20 maps to code 0 with a gcOrderId in the JSON. Any other
							// status maps to 32 with "{}".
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
		// Only one button exists at a time; later calls do nothing until hideFloatingView clears
		// the field. addContentView places it at the top-left of the activity.
		if (floatingView == null) {
			Button button = new Button(activity);
			button.setText("GC");
			button.setOnTouchListener(new FloatingViewTouchListener(this));
			activity.addContentView(button, new FrameLayout.LayoutParams(FLOATING_SIZE, FLOATING_SIZE, Gravity.TOP | Gravity.LEFT));
			floatingView = button;
		}
	}

	@Override
	public void hideFloatingView(Activity activity) {
		showToast("Hide floating view");
		if (floatingView != null) {
			((ViewGroup) floatingView.getParent()).removeView(floatingView);
			// Clearing the reference lets the next showFloatingView create and add a fresh button.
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
		// getRawX and getRawY are screen coordinates, so the parent's screen origin is subtracted.
		// For example, raw x 300, parent at screen x 0 and width 96 give leftMargin 300 - 0 - 48 =
		// 252.
		lp.leftMargin = x - origin[0] - lp.width / 2;
		lp.topMargin = y - origin[1] - lp.height / 2;
		view.setLayoutParams(lp);
	}

	/**
	 * A click on the floating view opens its menu; FloatingMenuListener handles the choice.
	 */
	void onFloatingViewClicked(Context context) {
		// Item index 0 is logout and index 1 is account switch, matching the which values in
		// FloatingMenuListener.
		new AlertDialog.Builder(context).setItems(new String[] { "Logout", "Switch account" }, new FloatingMenuListener(this, context)).show();
	}

	void notifyCallback(Callback callback, int code, String message, String data) {
		if (callback != null)
			callback.onFinished(code, message, data);
	}

	static class ActivationResultListener implements BwActivationTask.ActivationListener {
		final Callback callback;
		final TestImpl impl;

		ActivationResultListener(TestImpl impl, Callback callback) {
			this.impl = impl;
			this.callback = callback;

		}

		public void onFinished(int state, String desc) {
			// State 10062 maps to 0, anything else to 9.
			if (this.callback != null)
				callback.onFinished(
						state == 10062 ? 0
								: 9, desc, null);

		}
	}

	static class GameServerLoginResultListener implements BwGameServerLoginTask.GameServerLoginListener {
		final Callback callback;
		final TestImpl impl;

		GameServerLoginResultListener(TestImpl impl, Callback callback) {
			this.impl = impl;
			this.callback = callback;

		}

		@Override
		public void onFinished(int code, String msg) {
			// Code 10090 maps to 0, anything else to 9.
			if (this.callback != null)
				this.callback.onFinished(code == 10090 ? 0 : 9, msg,
						null);
		}
	}

	static class StayButtonListener implements DialogInterface.OnClickListener {
		final Callback callback;
		final TestImpl impl;

		StayButtonListener(TestImpl impl, Callback callback) {
			this.impl = impl;
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The exit popup's "stay" button: code 1.
			this.impl.notifyCallback(this.callback, 1, null, null);
		}
	}

	static class LeaveButtonListener implements DialogInterface.OnClickListener {
		final TestImpl impl;
		final Callback callback;

		LeaveButtonListener(TestImpl impl, Callback callback) {
			this.impl = impl;
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The exit popup's "leave" button: code 0.
			this.impl.notifyCallback(this.callback, 0, null, null);
		}
	}

	static class FloatingViewTouchListener implements View.OnTouchListener {
		final TestImpl impl;

		FloatingViewTouchListener(TestImpl impl) {
			this.impl = impl;
		}

		/**
		 * DOWN records the start point and marks a click. Each MOVE checks the distance from that
		 * start again, so returning within 5 pixels marks a click once more. For example, from
		 * (100,100) a move to (103,102) stays a click, while (110,100) turns it into a drag and
		 * the button follows.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean click = false;
			int action = event.getAction();
			float x = event.getRawX();
			float y = event.getRawY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.impl.clicking = true;
				this.impl.touchStartX = (int) x;
				this.impl.touchStartY = (int) y;
				break;
			case MotionEvent.ACTION_UP:
				if (this.impl.clicking) {
					v.performClick();
					// The view's own context is used here, and FloatingMenuListener later casts it
					// to Activity for startLogin.
					this.impl.onFloatingViewClicked(v.getContext());
				}
				break;
			default:
				break;
			case MotionEvent.ACTION_MOVE:
				// a move of less than 5 pixels in both directions still counts as a click
				if (Math.abs(x - this.impl.touchStartX) < 5.0F
						&& Math.abs(y - this.impl.touchStartY) < 5.0F)
					click = true;
				this.impl.clicking = click;

				if (!this.impl.clicking)
					this.impl.moveFloatingView(this.impl.floatingView, (int) x, (int) y);
				break;
			}

			// Returning false lets the Button's own touch handling run as well. Because a Button
			// is clickable, that handling takes the gesture, so later MOVE and UP events still
			// reach this listener.
			return false;
		}
	}

	static class FloatingMenuListener implements DialogInterface.OnClickListener {
		final Context context;
		final TestImpl impl;

		FloatingMenuListener(TestImpl impl, Context context) {
			this.impl = impl;
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				// logoutCallback may be null, and startLogout skips a null callback.
				this.impl.startLogout(null, this.impl.logoutCallback);
			} else if (which == 1) {
				// Switching account reruns startLogin, which clears the user and logs in again
				// with the stored "tun" and "tup" values. The result goes to
				// accountSwitchCallback.
				this.impl.startLogin((Activity) this.context, this.impl.accountSwitchCallback);
			}
		}
	}

	@Override
	public List<Logo> getLogos() {
		showToast("Inquire logo list");
		// This returns one logo, "gclogo.png", shown for 5 seconds.
		Logo l = new Logo();
		l.assetsName = "gclogo.png";
		l.visibleSeconds = 5;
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
		// millis/100000 changes only every 100 seconds. For example, app id 12 and millis
		// 12345600000 give "gid120123456", and two calls within the same window give the same
		// name.
		return "gid" + SdkConfig.getInstance().getAppId() + "0" + System.currentTimeMillis() / 100000;
	}

	void handleLoginResult(int statusCode, final String description, String bwUsername, int cid, String token, Callback callback) {
		JSONObject ro = new JSONObject();
		try {
			// 10023: login succeeded
			if (statusCode == 10023) {
				// The channel user fields mirror the GameComb user, whose id is the cid as a
				// string.
				gcUserId = String.valueOf(cid);
				gcUserName = bwUsername;
				channelUserId = String.valueOf(gcUserId);
				channelUserName = gcUserName;
				ro.put("userName", bwUsername);
				ro.put("userId", gcUserId);
				ro.put("sign", token);
			}
			// Code 0 comes with userName, userId and sign in the JSON. Any other status reports 16
			// with "{}".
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
		// Both values must be non-null. If either is null, the callback receives code 2.
		if (SdkConfig.getInstance().getAppKey() != null && SdkConfig.getInstance().getAppId() != null)
			return true;
		if (callback != null)
			callback.onFinished(2, "Initialization has not been finished", null);
		return false;
	}

	boolean checkLoggedIn(Callback callback) {
		// A failed init check has already reported code 2, so the callback gets exactly one code,
		// either 2 or 3.
		if (!checkInitialized(callback))
			return false;
		if (gcUserId != null && gcUserName != null)
			return true;
		if (callback != null)
			callback.onFinished(3, "This operation requires login", null);
		return false;
	}
}
