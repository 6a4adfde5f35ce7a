package com.bw.gamecomb.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * This abstract class defines the public API of GameComb SDK. It also acts as a stub with a real
 * implementation is loaded on runtime.
 *
 */
public abstract class GameCombSDK {
	/**
	 * Orientation setting: Auto.
	 */
	public static final int ORIENTATION_AUTO = 0;
	
	/**
	 * Orientation setting: Portrait.
	 */
	public static final int ORIENTATION_PORTRAIT = 1;
	
	/**
	 * Orientation setting: Landscape.
	 */
	public static final int ORIENTATION_LANDSCAPE = 2;
	
	/**
	 * Language setting(en-us): English(US)
	 */
	public static final String LANGUAGE_ENGLISH_AMERICA = "en-us";

	/**
	 * Language setting(zh-cn): Chinese(Simplified)
	 */
	public static final String LANGUAGE_CHINESE_SIMPLIFIED = "zh-cn";
	
	/**
	 * Server location setting(0): Mainland China
	 */
	public static final int SERVER_MAINLAND = 0;
	
	/**
	 * Server location setting(1): Australia
	 */
	public static final int SERVER_AUSTRALIA = 1;
	
	/**
	 * Server location setting(2): North America
	 */
	public static final int SERVER_NORTH_AMERICA = 2;
	
	/**
	 * Log tag; only getInstance uses it here, to log the class name it is about to load.
	 */
	protected static final String TAG = "GCSDK";
	/**
	 * Single shared instance. getInstance creates it lazily and nothing in this class resets it,
	 * so every later call returns the same object.
	 */
	private static GameCombSDK instance = null;
	
	/**
	 * Retrieve a real implementation instance of GameComb SDK. If GameComb does not load any
	 * implementation classes, this method will return a test implementation instance.
	 * 
	 * @return the instance
	 */
	public static final synchronized GameCombSDK getInstance() {
		// getInstance is synchronized, so concurrent first calls cannot create two instances.
		if (instance == null) {
			// Stays null unless the resource gives a first line; null selects TestImpl below.
			String cls = null;
			try {
				// The resource holds the fully qualified implementation class name on its first
				// line. If the resource is absent, getResourceAsStream returns null, building the
				// reader throws, and the empty catch leaves cls null.
				BufferedReader r = new BufferedReader(new InputStreamReader(GameCombSDK.class.getResourceAsStream("/com/bw/gamecomb/stub/impl/impl")));
				// Only the first line is used and it is not trimmed, so extra spaces become part
				// of the class name. An empty resource yields null, which also selects TestImpl.
				cls = r.readLine();
				r.close();
			} catch (Exception e) {
			}
			
			// This second try is separate from the first, so a failed read falls back to TestImpl,
			// and so does a failed load.
			try {
				if (cls != null) {
					Log.i(TAG, "Will load "+cls);
					// The named class must extend GameCombSDK and have a public no-argument
					// constructor. Otherwise Class.forName, newInstance or the cast throws, the
					// stack trace is printed, and TestImpl is used.
					instance = (GameCombSDK) Class.forName(cls).newInstance();
				} else {
					// Reached when no class name was read.
					instance = new TestImpl();
				}
			} catch (Exception e) {
				e.printStackTrace();
				instance = new TestImpl();
			}
		}
		return instance;
	}
	
	/**
	 * this method should be called from onCreate method of your main Activity.
	 */
	public abstract void onCreate();
	
	/**
	 * This method should be called from onDestroy method of your main Activity.
	 */
	public abstract void onDestroy();
	
	/**
	 * This method should be called from onPause method of your main Activity.
	 */
	public abstract void onPause();
	
	/**
	 * This method should be called from onResume method of your main Activity.
	 */
	public abstract void onResume();
	
	/**
	 * Initialize GameComb SDK.
	 * 
	 * @param activity the current activity
	 * @param appKey the game ID string
	 * @param orientation screen orientation setting, see {@link #ORIENTATION_AUTO}, {@link #ORIENTATION_LANDSCAPE} or {@link #ORIENTATION_PORTRAIT}
	 * @param serverLocation see {@link #SERVER_MAINLAND}, {@link #SERVER_AUSTRALIA} or {@link #SERVER_NORTH_AMERICA}
	 * @param language see {@link #LANGUAGE_CHINESE_SIMPLIFIED} or {@link #LANGUAGE_ENGLISH_AMERICA}
	 * @param callback the callback object, it will receive a numeric return code. 0 means initialization finished successfully, otherwise an error has occurred.
	 */
	public abstract void init(Activity activity, String appKey, int orientation, int serverLocation, String language, Callback callback);
	
	
	/**
	 * Get the Game ID of this game, this method should be called after calling {@link #init(Activity, String, int, int, String, Callback)}
	 */
	public abstract String getGameId();

	/**
	 * Get the Channel ID of this game, this method should be called after calling {@link #init(Activity, String, int, int, String, Callback)}
	 */
	public abstract String getChannelId();

	/**
	 * Login the GameComb service.
	 * 
	 * @see #getLogos()
	 */
	public abstract void startLogin(Activity activity, Callback callback);

	/**
	 * Get the list of Logo configuration, each of which represents a Logo resource and it's visible duration.
	 * 
	 * @see #startLogin(Activity, Callback)
	 * @see Logo#assetsName
	 * @see Logo#visibleSeconds
	 * @return list of Logo
	 */
	public abstract List<Logo> getLogos();

	/**
	 * Start uploading login statistics
	 *
	 * @param context Activity or Application context
	 * @param zoneid zone the user logged in.
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means uploading finished successfully, otherwise an error code is set
	 */
	public abstract void startGameServerLogin(Context context, String zoneid, Callback callback);

	/**
	 * Open the GameComb member center user interface.
	 * 
	 * @param activity the current activity
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means exited successfully, otherwise an error code is set
	 */
	public abstract void openMemberCenter(Activity activity, Callback callback);
	
	/**
	 * Open the GameComb forum.
	 * 
	 * @param activity the current activity
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means action finished successfully, otherwise an error code is set
	 */
	public abstract void openForum(Activity activity, Callback callback);
	
	/**
	 * Logout the user session, and the current user information will be cleared. To login again,
	 * call {@link #startLogin(Activity, Callback)}
	 * 
	 * @param activity the current activity
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means logout successfully, otherwise an error code is set
	 */
	public abstract void startLogout(Activity activity, Callback callback);
	
	/**
	 * Open the exit popup. The game client should be closed in case callback
	 * result's value is 0.
	 * 
	 * @param activity the current activity
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means exiting is approved, otherwise an error code is set
	 */
	public abstract void openExitPopup(Activity activity, Callback callback);
	
	/**
	 * Start updating. The configuration of version and descriptions would be downloaded.
	 * 
	 * @param activity the current activity
	 * @param versionName the version name of current app (eg: 14.0.1)
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means update finished successfully, otherwise an error code is set
	 */
	public abstract void startUpdate(Activity activity, String versionName, Callback callback);
	
	/**
	 * Start activation. Please make sure the GameCombSDK.init method has been called before invoking this method.
	 * 
	 * @param context Activity or Application context
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means activating successfully, otherwise an error code is set
	 */
	public abstract void startActivation(Context context, Callback callback);
	
	/**
	 * Start paying process for the customer.
	 * 
	 * @param activity the current activity
	 * @param payMoney the amount to pay
	 * @param productName the name of the product
	 * @param gameServer the game server of the customer
	 * @param extraData extra values passed along with the order
	 * @param callback the callback object, it will receive a String representing the result and corresponding message.
	 *            Result value 0 means starting payment successfully, otherwise an error code is set
	 */
	public abstract void startPayment(Activity activity, int payMoney, String productName, String gameServer, String extraData, Callback callback);
	
	/**
	 * Set up the logout callback {@link Callback}.
	 * 
	 * @param callback the callback object
	 */
	public abstract void setLogoutCallback(Callback callback);
	
	/**
	 * Set up the account switch callback {@link Callback}.
	 * 
	 * @param callback the callback object
	 */
	public abstract void setAccountSwitchCallback(Callback callback);

	/**
	 * Show in-game floating view.
	 * 
	 * @param activity the current activity
	 */
	public abstract void showFloatingView(Activity activity);

	/**
	 * Hide in-game floating view.
	 * 
	 * @param activity the current activity
	 */
	public abstract void hideFloatingView(Activity activity);
	
	/**
	 * Retrieve the ID of current logged in user.
	 */
	public abstract String getGcUserId();
	
	/**
	 * Retrieve the name of current logged in user.
	 */
	public abstract String getGcUserName();

	/**
	 * Retrieve the ID of current logged in channel user.
	 */
	public abstract String getChannelUserId();

	/**
	 * Retrieve the name of current logged in channel user.
	 */
	public abstract String getChannelUserName();

	/**
	 * Retrieve screen orientation setting. Return value might be: ORIENTATION_AUTO, ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT.
	 */
	public abstract int getOrientation();

	/**
	 * Submit extended data. The default implementation does nothing.
	 *
	 * @param eventType the type of data
	 * @param eventValue the data
	 */
	public void submitExtendData(String eventType, String eventValue) {

	}
}
