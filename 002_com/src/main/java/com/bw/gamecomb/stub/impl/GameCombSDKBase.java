/*
 * Provides the shared base for channel adapters of the aggregation SDK. It reads /assets/init.prop
 * into game id, channel id, test mode, a logo list and free attributes, and passes them to the
 * subclass's doInit. Public entry points first check the SdkConfig singleton for app key and app
 * id; payment and game-server login also need a logged-in user. They then delegate to overridable
 * do* hooks and report failures through Callback codes. Login runs in two stages: the subclass
 * finishes a channel login and calls a LoginResultNotifier, which records the channel user and
 * then runs a platform BwLoginTask on the UI thread to fill gcUserId and gcUserName.
 */
package com.bw.gamecomb.stub.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.PayParams;
import com.bw.gamecomb.lite.task.BwActivationTask;
import com.bw.gamecomb.lite.task.BwGameServerLoginTask;
import com.bw.gamecomb.lite.task.BwLoginTask;
import com.bw.gamecomb.lite.task.BwPayTask;
import com.bw.gamecomb.lite.task.BwUpdateTask;
import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameCombSDKBase extends GameCombSDK {
	private static final String TAG = "GCSDK";
	private static final String CFG_NAME = "/assets/init.prop";

	/**
	 * Filled from the init.prop keys gid and cid; init uses its own gid argument only when the
	 * file gave none.
	 */
	protected String gid;
	protected String cid;
	/**
	 * Set by the login flow and cleared by internalLogout and startLogin; isLogin treats a null
	 * gcUserId or gcUserName as not logged in.
	 */
	protected String gcUserId;
	protected String channelUserId;
	protected String gcUserName;
	protected String channelUserName;

	/**
	 * Stored by init; while it stays undefined, getLogos derives landscape or portrait from the
	 * display size.
	 */
	protected int orientation = Configuration.ORIENTATION_UNDEFINED;
	private Callback logoutCallback = null;
	private Callback accountSwitchCallback = null;
	private boolean testMode = false;
	/**
	 * Set only after a complete parse, so init and getLogos retry the load after an exception.
	 */
	private boolean configLoaded = false;
	private Display display = null;
	/**
	 * Holds every init.prop key not taken as testmode, gid, cid or logo*, with any "attr." prefix
	 * removed; it is passed to doInit.
	 */
	private final Hashtable<String, String> attributes = new Hashtable<String, String>();

	/**
	 * Kept in sorted key order; getLogos hands out per-orientation copies rather than these
	 * objects.
	 */
	private final Vector<Logo> logos = new Vector<Logo>();

	/**
	 * Subclasses return their channel tag here; it prefixes gcUserName as tag + "_" +
	 * channelUserId.
	 */
	protected String getChannelType() {
		return null;
	}

	synchronized void loadInitProperties() {
		try {
			Properties prop = new Properties();
			// Resolved from the classpath root, so the file must be packaged as assets/init.prop;
			// a missing resource makes Properties.load throw, which the outer catch logs, and
			// configLoaded then stays false.
			InputStream in = getClass().getResourceAsStream(CFG_NAME);
			prop.load(in);
			in.close();
			String val;
			Vector<String> logos_attr = new Vector<String>();
			for (Enumeration<Object> keys = prop.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement().toString();
				try {
					// Properties.load reads bytes as ISO-8859-1, so turning the value back into
					// those bytes and decoding them as UTF-8 recovers UTF-8 text written directly
					// in the file.
					val = new String(prop.getProperty(key, "").trim()
							.getBytes("ISO-8859-1"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					val = prop.getProperty(key, "").trim();
				}

				if (key.equalsIgnoreCase("testmode")) {
					// Only yes or true, in any case, enable test mode; any other value disables
					// it.
					this.testMode = (val.equalsIgnoreCase("yes") || val
							.equalsIgnoreCase("true"));
				} else if (key.equalsIgnoreCase("gid")) {
					this.gid = val;
				} else if (key.equalsIgnoreCase("cid")) {
					this.cid = val;
				} else if (key.startsWith("logo")) {
					// Logo keys are matched case-sensitively, unlike the three keys above. Each is
					// stored as key-value so that sorting orders them by key, which is lexical:
					// logo10 sorts before logo2.
					logos_attr.add(key + "-" + val);
				} else {
					if (key.startsWith("attr.")){
						// For example, attr.appKey=x is stored as appKey; keys without the prefix
						// keep their name.
						key = key.substring(5);
					}
					this.attributes.put(key, val);
				}
			}
			String[] logoAttr = logos_attr.toArray(new String[logos_attr.size()]);
			Arrays.sort(logoAttr);
			// A load that failed part-way left its logos; they are read again here.
			this.logos.clear();
			for (String lg : logoAttr) {
				// Splitting at the first dash drops the key, then the value is split on commas:
				// logo1-splash.png,3 gives asset splash.png with 3 visible seconds. Values without
				// a comma are skipped, and a non-numeric second field throws and ends the whole
				// load.
				String[] str = lg.split("[-]", 2)[1].split(",");
				if (str.length > 1) {
					Logo l = new Logo();
					l.assetsName = str[0];
					l.visibleSeconds = Integer.valueOf(str[1]);
					this.logos.add(l);
				}
			}
			this.configLoaded = true;
		} catch (Exception e) {
			Log.w(TAG, "Error occurred while loading <init.prop>.", e);
		}
	}

	/**
	 * Inserts -orient before the last extension and uses that variant only if it exists. With
	 * land, logo.png becomes logo-land.png when that asset is present and otherwise stays
	 * logo.png. Names with no dot, or whose only dot is first, are returned unchanged.
	 */
	private String resolveOrientedAsset(String asset, String orient) {
		String result = asset;

		int pos = asset.lastIndexOf(".");
		if(pos > 0) {
			String rurl = asset.substring(0, pos) + "-" + orient + "." + asset.substring(pos + 1);
			if(assetExists(rurl)) {
				result = rurl;
			}
		}

		return result;
	}

	/**
	 * Looks the name up as a classpath resource under /assets/; any exception during the lookup
	 * counts as absent.
	 */
	private boolean assetExists(String asset) {
		boolean result = false;
		try {
			result = (getClass().getResource("/assets/" + asset) != null);
		} catch (Exception e) {
		}

		return result;
	}

	/****************************************************************************
	 * 
	 * 便捷方法
	 * 
	 ***************************************************************************/

	protected final void notifyFinished(Callback callback, int error,
			String info, String value) {
		// Every result goes through here, so a null callback is simply skipped.
		if (callback != null) {
			callback.onFinished(error, info, value);
		}
	}

	/**
	 * 若已初始化，返回true；否则，返回false；同时通过callback泛化反馈未初始化错误状态。
	 * 
	 * @param callback
	 */
	protected final boolean isInited(Callback callback) {
		// Initialization is judged by the SdkConfig singleton, which init fills through init2;
		// when it is not ready, code 2 is reported.
		if (SdkConfig.getInstance().getAppKey() != null
				&& SdkConfig.getInstance().getAppId() != null) {
			return true;
		} else {
			notifyFinished(callback, 2, null, null);
			return false;
		}
	}

	/**
	 * 若已登录，返回true；否则，返回false；同时通过callback泛化反馈未登录错误状态。
	 * 
	 * @param callback
	 */
	protected final boolean isLogin(Callback callback) {
		// Sends exactly one callback before returning false: code 2 from isInited when not
		// initialized, or 3 when initialized but gcUserId or gcUserName is null.
		if (isInited(callback)) {
			if (this.gcUserId == null || this.gcUserName == null) {
				notifyFinished(callback, 3, null, null);
			} else {
				return true;
			}
		}
		return false;
	}
	

	/****************************************************************************
	 * 
	 * 覆盖接口
	 * 
	 ***************************************************************************/

	/**
	 * 执行游戏初始化；获取聚合平台和渠道的游戏初始化参数，通知聚合平台初始化接口， <br>
	 * 以及联系渠道进行游戏初始化接口。
	 * 
	 * @param activity
	 * @param gid
	 * @param cid
	 * @param orientation
	 * @param testmode
	 * @param attributes
	 *            在init.prop配置的键值对（以“attr.”开头的键去掉该前缀）
	 * @param commonCallback
	 */
	protected abstract void doInit(Activity activity, String gid, String cid,
			int orientation, int serverId, String lang, boolean testmode,
			Map<String, String> attributes, Callback commonCallback);

	/**
	 * 启动渠道登陆，并异步设置resultHandler的结果
	 * 
	 * @param activity
	 * @param resultNotifier
	 *            渠道登录完成时用于通知登录结果
	 * @param out_params
	 */
	protected void doStartChannelLogin(Activity activity,
			LoginResultNotifier resultNotifier, Map<String, String> out_params) {
	}

	/**
	 * 由于登陆需要和渠道交互，因此实现异步登陆接口
	 * 
	 * @param activity
	 * @param commonCallback
	 */
	protected void doStartLogin(Activity activity, Callback commonCallback) {
		// The same map goes to the channel login, which fills it, and to the notifier, so extras
		// the channel writes reach BwLoginTask.
		Map<String, String> extra_params = new Hashtable<String, String>();
		doStartChannelLogin(activity, new DefaultLoginResultNotifier(activity, commonCallback,extra_params), extra_params);

	}

	/**
	 * 执行渠道的下线接口
	 * 
	 * @param activity
	 * @param commonCallback
	 */
	protected void doLogout(Activity activity, Callback commonCallback) {

		// Default channel logout has nothing to undo and reports success.
		notifyFinished(commonCallback, 0, null, null);
	}

	protected void doStartPayment(Activity activity, int id, String pname,
			String serverId, String extra, Callback commonCallback) {
		// Default for channels that do not implement payment: reports code 32 without charging.
		notifyFinished(commonCallback, 32, null, null);
	}
	
	/**
	 * 返回渠道id.
	 */
	@Override
	public String getChannelId(){
		// Read from SdkConfig's app key, not from the cid field.
		return SdkConfig.getInstance().getAppKey();
		
	}

	@Override
	public String getGameId(){
		return SdkConfig.getInstance().getAppId();
		
	}

	@Override
	public String getChannelUserId(){
		return channelUserId;
		
	}

	@Override
	public String getChannelUserName(){
		return channelUserName;
		
	}

	@Override
	public String getGcUserId(){
		return gcUserId;
		
	}

	@Override
	public String getGcUserName(){
		return gcUserName;
		
	}

	public String getLang() {
		return SdkConfig.getInstance().getLanguage();
	}

	@Override
	public List<Logo> getLogos() {
		// Loads the configuration lazily, so logos can be fetched before init.
		if (!this.configLoaded)
			loadInitProperties();

		String orient;
		int orientation = this.orientation;
		// A 1920x1080 display gives landscape; equal sides, a taller display or no display at all
		// fall through to port below.
		if (orientation == Configuration.ORIENTATION_UNDEFINED && this.display != null) {
			orientation = (this.display.getWidth() > this.display.getHeight()) ? Configuration.ORIENTATION_LANDSCAPE
					: Configuration.ORIENTATION_PORTRAIT;
		}
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) orient = "land";
		else orient = "port";

		Log.i(TAG, "Screen orientation: " + orient);
		// Each Logo is copied so that resolved names never overwrite the stored base names, and a
		// later call with another orientation resolves them again.
		Vector<Logo> cloned = new Vector<Logo>();
		for(Logo l : this.logos) {
			Logo r = new Logo();
			r.visibleSeconds = l.visibleSeconds;
			r.assetsName = this.resolveOrientedAsset(l.assetsName, orient);
			Log.i(TAG, "getLogos: " + r.assetsName);
			cloned.add(r);
		}

		return cloned;
	}

	/**
	 * @return 0 - unefined; 1 - portrait; 2 - landscape
	 */
	@Override
	public int getOrientation(){
		return orientation;
		
	}

	public int getServerId() {
		return SdkConfig.getInstance().getRegionIndex();
	}

	@Override
	public void hideFloatingView(Activity activity) {
	}

	@Override
	public final void init(Activity activity, String gid, int orientation, int serverId, String lang,Callback commonCallback) {
		// Orientation is stored first for getLogos, and config loads before the gid fallback so
		// that a gid from init.prop wins over the argument.
		this.orientation = orientation;
		if (!this.configLoaded)
			loadInitProperties();
		if (this.gid == null)
			this.gid = gid;
		try {
			// The Display is kept only for getLogos' orientation fallback; failing to get it is
			// logged and not fatal.
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				this.display = wm.getDefaultDisplay();
			}
		} catch (Exception e) {
			Log.w(TAG, "Error occurred while fetch Display.", e);
		}
		try {
			// SdkConfig is set up before doInit because later isInited checks depend on it; an
			// exception from any of these three calls is logged and not reported to
			// commonCallback.
			SdkConfig.getInstance().init2(activity, this.gid, this.cid, this.testMode);
			SdkConfig.getInstance().setRegion(serverId,lang);
			doInit(activity, this.gid, this.cid, orientation, serverId, lang,this.testMode, this.attributes, commonCallback);

		} catch (Exception e) {
			Log.w(TAG, "Error occurred while perform INIT.", e);
		}
	}

	/**
	 * Clears only the four user fields; SdkConfig stays initialized.
	 */
	protected void internalLogout() {
		this.gcUserId = null;
		this.gcUserName = null;
		this.channelUserId = null;
		this.channelUserName = null;
		
	}

	public boolean isTestMode(){		
		return SdkConfig.getInstance().isTestMode();		
	}

	/**
	 * 通过AccountSwitchCallback对象将切换账号相关信息通知聚合SDK调用者；<br>
	 * 注意：该方法必须 在setAccountSwitchCallback设置切换账号回调callback之后才 可调用。
	 * 
	 * @param activity
	 * @param channelUserId
	 * @param channelUserName
	 */
	protected void notifyAccountSwitch(Activity activity,String channelUserId, String channelUserName,Map<String, String> extra_params) {
		// Reuses the login path with accountSwitchCallback, so the new channel user also goes
		// through BwLoginTask and the result arrives on that callback as 0 or 16.
		DefaultLoginResultNotifier dlrn = new DefaultLoginResultNotifier(activity,accountSwitchCallback, extra_params);
		dlrn.notifyLoginResult(0, null,channelUserId, channelUserName);
	}

	/**
	 * 外部调用退出接口后，该方法将回调相关变量，并清除userId和userNmae
	 */
	protected void notifyLogout(){
		// User state is cleared before the callback runs, so the listener sees the logged-out
		// state.
		internalLogout();
		if (this.logoutCallback != null){
			this.logoutCallback.onFinished(0, null, null);
		}		
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}


	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void openExitPopup(Activity activity, Callback exitCallback) {
		// The default exit, forum and member-center calls only report success once initialized.
		if (isInited(exitCallback)) {
			notifyFinished(exitCallback, 0, null, null);
		}
	}

	@Override
	public void openForum(Activity activity, Callback closeCallback) {
		if (isInited(closeCallback)) {
			notifyFinished(closeCallback, 0, null, null);
		}
	}

	@Override
	public void openMemberCenter(Activity activity, Callback closeCallback) {
		if (isInited(closeCallback)) {
			notifyFinished(closeCallback, 0, null, null);
		}
	}

	protected final void performGcPayment(Activity activity, String payType, int payMoney, String productName,
			String gameServer, String extraData, Map<String, String> payInfo, BwPayTask.PayListener listener) {
		// Both amount and rechargeAmount are payMoney scaled by 100, for example 6 becomes 600.
		PayParams params = new PayParams();
		params.gameId = gid;
		params.channelId = cid;
		params.userName = gcUserName;
		params.amount = payMoney * 100;
		params.productName = productName;
		params.extraData = extraData;
		params.gameServer = gameServer;
		// 订单号：游戏id + 用户名 + 当前时间戳
		params.orderId = gid + gcUserName + String.valueOf(System.currentTimeMillis());
		params.payInfo = payInfo;
		params.rechargeAmount = payMoney * 100;
		// Runs asynchronously; the outcome goes to the PayListener, not to a Callback.
		new BwPayTask(activity, payType, params, listener).execute();
	}

	@Override
	public void setAccountSwitchCallback(Callback callback) {
		this.accountSwitchCallback = callback;
	}

	@Override
	public void setLogoutCallback(Callback callback) {
		this.logoutCallback = callback;
	}

	@Override
	public void showFloatingView(Activity activity) {
		
	}

	@Override
	public void startActivation(Context context, final Callback callback) {
		if (isInited(callback)) {
			// Activation code 10062 is reported as 0 and any other code as 9, with the task's
			// description as info.
			new BwActivationTask(context,new BwActivationTask.ActivationListener() {

				@Override
				public void onFinished(int code, String descInfo) {
					notifyFinished(callback,(code==10062)?
							0:9,
							descInfo,null);
				}

			}).execute();
		}
	}


	@Override
	public void startGameServerLogin(Context context, String serverId, final Callback callback) {
		if (isLogin(callback)) {
			// Needs a logged-in user; sends gcUserName and serverId, and maps code 10090 to 0 and
			// any other code to 9.
			new BwGameServerLoginTask(context,
					new BwGameServerLoginTask.GameServerLoginListener() {

						@Override
						public void onFinished(int code, String descInfo) {
							notifyFinished(callback,
									(code == 10090) ? 0
											: 9, descInfo,
									null);
						}

					}).execute(this.gcUserName, serverId);
		}
	}

	@Override
	public final void startLogin(Activity activity, Callback commonCallback) {
		if (isInited(commonCallback)) {
			// 为防止不正常关闭，导致登陆仍视为已登录状态，此时需将用户信息强制为空
			this.gcUserId = null;
			this.gcUserName = null;
			channelUserId = null;
			channelUserName = null;
			// Fields are cleared before the hook, so a failed login leaves isLogin false.
			doStartLogin(activity, commonCallback);
		}
	}


	@Override
	public final void startLogout(Activity activity, Callback callback) {
		// Exceptions from doLogout are printed, local user state is cleared regardless, and the
		// callback gets whatever doLogout reports.
		try {		
			this.doLogout(activity, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		internalLogout();
	}

	@Override
	public final void startPayment(Activity activity, int payMoney, String productName, String gameServer,
			String reserve, Callback commonCallback) {
		// isLogin reports codes 2 and 3 itself; only a logged-in user reaches doStartPayment,
		// where payMoney arrives in the int parameter named id.
		if (this.isLogin(commonCallback)) {
			doStartPayment(activity, payMoney, productName, gameServer,
					reserve, commonCallback);
		}
	}

	/**
	 * 只实现渠道已定义更新结果
	 */
	@Override
	public void startUpdate(Activity activity, String versionInfo, final Callback commonCallback) {
		if (isInited(commonCallback)) {
			new BwUpdateTask(activity, new BwUpdateTask.UpdateListener() {
				
				@Override
				public void onFinished(int code, String descInfo, int flag,String versionInfo, String releaseNoteUrl) {
					// Code -4 forces flag 0, and only code 7 adds version, desc and url. The
					// callback always gets error 0 with the JSON as its value, for example
					// {"flag":0} for -4.
					if (commonCallback != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("flag", code == -4 ?0:flag);
							if(code == 7){
								json.put("version", versionInfo);
								json.put("desc", descInfo);
								json.put("url", releaseNoteUrl);
							}
							commonCallback.onFinished(0,descInfo,json.toString());
						} catch (JSONException e) {
							Log.w(TAG,"Error occurred while parse UPDATE RESP.", e);
						}
					}

				}
			}).execute(versionInfo);
		}
	}
	
	/**
	 * Second stage of login, run on the UI thread: it sends gcUserName, already set to
	 * channelType_channelUserId by the notifier, as both task arguments.
	 */
	class GcLoginRunnable implements Runnable{
		
		private Activity activity;
		private Callback callback;
		private String channelType;
		private Map<String,String> extra;
		
		public GcLoginRunnable(Activity activity,Callback callback,String channelType,Map<String,String> extra){
			this.activity = activity;
			this.callback = callback;
			this.channelType = channelType;
			this.extra = extra;
		}
		
		@Override
		public void run() {
			// 执行SDK登陆
			new BwLoginTask(activity, new BwLoginTask.LoginListener() {

				@Override
				public void onFinished(int error, String descInfo,
						String userName, int userNumId, String sign,
						Map<String, String> extra) {
					JSONObject json = new JSONObject();
					try {
						// 10023 counts as success: the numeric platform id becomes gcUserId, and a
						// channelUserId in the returned extras rebuilds gcUserName with the
						// channel prefix over the server's userName. Success reports 0 with JSON
						// userName, userId and sign; failure reports 16 with an empty JSON object.
						if (10023 == error) {
							gcUserId = String.valueOf(userNumId);
							gcUserName = userName;
							if (extra != null) {
								if (extra.containsKey("channelUserId")) {
									channelUserId = extra.get("channelUserId");
									gcUserName = channelType + "_"+ channelUserId;
								}
								if (extra.containsKey("channelUserName")) {
									channelUserName = extra.get("channelUserName");
								}
							}
							json.put("userName", gcUserName);
							json.put("userId", gcUserId);
							json.put("sign", sign);
						}
						notifyFinished(callback,(error == 10023) ? 0:16,
								descInfo, json.toString());
					} catch (JSONException e) {
						Log.w(TAG, "Error occurred while parse LOGIN RESP.", e);
					}
				}

			}, this.extra).execute(gcUserName, gcUserName);

		}
		
	}
	
	/**
	 * Handed to the channel login; a nonzero code is passed straight to the callback without
	 * platform login.
	 */
	class DefaultLoginResultNotifier implements LoginResultNotifier{
		private Activity activity;
		private Callback callback;
		private Map<String,String> extraOut;
		
		public DefaultLoginResultNotifier(Activity activity,Callback callback,Map<String,String> extraOut){
			this.activity = activity;
			this.callback = callback;
			this.extraOut = extraOut;
		}

		@Override
		public void notifyLoginResult(int code, String descInfo,
				String channelUserId, String channelUserName) {
			if (code != 0) {
				// 登陆失败
				notifyFinished(callback, code, descInfo, null);
				return;
			}

			// Stored before the platform login because gcUserName, which is sent to BwLoginTask,
			// is built from it: tag test and id ch123456 give test_ch123456. The task is then
			// started on the UI thread.
			GameCombSDKBase.this.channelUserId = channelUserId;
			GameCombSDKBase.this.channelUserName = channelUserName;

			// 获得对SDK的玩家可见的唯一标识，需要对渠道ID加上渠道标识前缀，以区别其他渠道
			String channelType = getChannelType();
			gcUserName = channelType + "_" + channelUserId;
			
			// SDK登陆
			this.activity.runOnUiThread(new GcLoginRunnable(activity, callback, channelType,this.extraOut));

			

		}
		
	}

	/**
	 * 用户通过该对象在渠道登录完成时，通知登陆结果
	 * 
	 * @see {@link Callback}
	 */
	public interface LoginResultNotifier {
		/**
		 * Error 0 means success and should carry the channel user id; any other code is forwarded
		 * unchanged to the callback.
		 */
		void notifyLoginResult(int error, String descInfo,String channelUserId,String channelUserName);
	}
}
