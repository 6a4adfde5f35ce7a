/*
 * Singleton bridge between the game and GameCombSDK. Init must run first: it stores the Activity,
 * starts the SDK with fixed game id, orientation, server and language values, and caches its
 * logos. Login, logout and account-switch results come back through Callback fields that update
 * the cached user name, id and sign. Those callbacks then report to NativeFunction, while m_login
 * tracks whether a login has succeeded. Payment, role data, version checks and exit requests are
 * parsed or forwarded to the SDK on the stored Activity.
 */
package com.belsatec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;
import com.bw.gamecomb.uc.R;
import com.belsatec.mge.NativeFunction;
import com.belsatec.platform.BelsaTecConsts;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCombPlatform {
	
	/**
	 * Fixed game id passed to the SDK's init.
	 */
	private final String gid = "39";
	
	private static GameCombPlatform m_Instance = null;
	private Activity m_Activity = null;
	/**
	 * Passed unchanged to the SDK's init together with m_serverId and lang.
	 */
	private int m_orientation = 2;
	private int m_serverId = 0;
	private String lang = "zh-cn";
	private List<Logo> m_Logos;	
	private String m_UserId;
	private String m_UserNumId;
	private String m_SessionId;
	/**
	 * Set by updateCallBack just before its dialog is shown and read when the OK button is
	 * clicked, so a newer update result replaces it.
	 */
	private String m_urldata;
	
	private String m_TAG = "GameCombPlatform";
	
	private boolean m_login = false;	
	/**
	 * Type tag sent with every submitExtendData report.
	 */
	private String m_extendType = "loginGameRole";
	
	/**
	 * On status 0, keys present in data replace the cached identity and then nativeLogout(true)
	 * runs, while absent keys keep their old values. A parse error skips the logout, other
	 * statuses are ignored, and m_login is left unchanged.
	 */
	Callback switchAccountCallBack = new Callback(){
    	@Override
    	public void onFinished(int status, String message, String data){
    		Log.d("switchAccountCallBack","begin");
    		Log.d("switchAccountCallBack", Integer.toString(status));
    		if(status == 0)
    		{
				try {
					JSONObject json = new JSONObject(data);
					if(json.has("userName")) {
						m_UserId = json.getString("userName");					
					}
					if(json.has("userId")) {
						m_UserNumId = json.getString("userId");
					}
					if(json.has("sign")) {
						m_SessionId = json.getString("sign");
					}
					Log.d("switchAccountCallBack","before nativeLogout");
					NativeFunction.nativeLogout(true);
					Log.d("switchAccountCallBack","after nativeLogout");
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}
    };
    
	/**
	 * No-op handler shared by init, member center, forum, activation and server login, so their
	 * results are dropped.
	 */
	Callback callBack = new Callback(){
    	@Override
    	public void onFinished(int status, String message, String data){
    		
    	}
    };
    
    /**
     * A success with parseable data fills the cached identity, sets m_login and reports
     * nativeLoginOk(true, 0). Unparseable data does neither. A failure passes its status to native
     * code and shows the SDK message as a toast.
     */
    Callback loginCallBack = new Callback(){
    	@Override
    	public void onFinished(int status, String message, String data){
			if(status == 0) {
				try {
					JSONObject json = new JSONObject(data);
					if(json.has("userName")) {
						m_UserId = json.getString("userName");					
					}
					if(json.has("userId")) {
						m_UserNumId = json.getString("userId");
					}
					if(json.has("sign")) {
						m_SessionId = json.getString("sign");
					}
					m_login = true;
					NativeFunction.nativeLoginOk(true,0);
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else {
				NativeFunction.nativeLoginOk(false,status);
				Toast.makeText(m_Activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
    	}
    };
    
    /**
     * Used both for explicit Logout and for SDK-initiated logout via setLogoutCallBack. Only
     * status 0 acts, and the cached user fields are not cleared.
     */
    Callback logoutCallBack = new Callback(){
    	@Override
    	public void onFinished(int status, String message, String data){
			if(status == 0) {  				
    			NativeFunction.nativeLogout(false);
    			hideFloatView();
    			m_login = false;
    		}
    	}
    };
    
    Callback updateCallBack = new Callback() {
		@Override
		public void onFinished(int status, String message, String data) {
			if(status == 0){
				try{
					JSONObject jsonData = new JSONObject(data);
					
					if(jsonData.has("flag")) {
						int update_flag = jsonData.getInt("flag");
						
						// 1: 可选更新(带取消按钮), 2: 强制更新
						if((update_flag == 2 || update_flag == 1) && jsonData.has("url")) {
							m_urldata = jsonData.getString("url");
							AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity);
							builder.setMessage(R.string.update_dialog_message).setTitle(R.string.update_dialog_title);
							builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// The URL is handed to whichever app handles ACTION_VIEW for
									// it.
									final Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(m_urldata));
									m_Activity.startActivity(intent);	
								}
							});
							
							// Only flag 1 adds a cancel button, so with flag 2 the dialog offers
							// only OK.
							if(update_flag == 1) {
								builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
							
							builder.create().show();
						}
					}
				}
				catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	Callback exitCallBack = new Callback(){
    	@Override
    	public void onFinished(int status, String message, String data){
    		if(status == 0) {
    			// Large and extra-large screens are set to landscape and others to portrait before
    			// the app leaves.
    			if (isTablet()) {
    				m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	        } else {
    	        	m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	        }
    			
    			// Brings up the home screen as a new task, then finishes this Activity.
    			Intent intent = new Intent(Intent.ACTION_MAIN);
    		    intent.addCategory(Intent.CATEGORY_HOME);
    		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		    m_Activity.startActivity(intent);
    		    m_Activity.finish();
    		}
    	}
    };
    
    Callback payCallBack = new Callback(){
    	@Override
    	public void onFinished(int status, String message, String data){

    	}
    };
	
	/**
	 * Creates the instance lazily on first call; Init still has to attach an Activity before other
	 * methods work.
	 */
	public static GameCombPlatform getInstance(){
		if(m_Instance == null){
			m_Instance = new GameCombPlatform();
		}
		return m_Instance;
	}
	
	public void Log(String tag,String info){
		Log.d(tag, info);
	}
	
	public void setLogin(boolean bLogin){
		m_login = bLogin;
	}
	
	public void Init(final Activity act){
		m_Activity = act;
		GameCombSDK.getInstance().init(m_Activity, gid, m_orientation, m_serverId, lang, callBack);
		m_Logos = GameCombSDK.getInstance().getLogos();
	}
	
	public void Login(){
		GameCombSDK.getInstance().startLogin(m_Activity,loginCallBack);
	}
	
	public void Logout(){
		GameCombSDK.getInstance().startLogout(m_Activity,logoutCallBack);
	}
	
	public void openGameCenter(){
		GameCombSDK.getInstance().openMemberCenter(m_Activity,callBack);
	}
	public void openForum(){
		GameCombSDK.getInstance().openForum(m_Activity,callBack);
	}
	
	public String getUserID(){
		return m_UserId;
	}
	public String getUserNumID(){
		return m_UserNumId;
	}
	public String getSessionID(){
		return m_SessionId;
	}
	
	/**
	 * Keys are read in order, and the first missing one leaves it and every later value at null or
	 * 0, yet startPayment still runs. Example: without "extra", GoodName and price are set but
	 * code and serverId are null.
	 */
	public void payItem(String orderInfo){
		String GoodName = null;
		int price = 0;
		String code = null;
		String serverId = null;
		
		try {
			JSONObject payInfo = new JSONObject(orderInfo);
			GoodName = payInfo.getString("GoodName");
			price  = payInfo.getInt("price");
			code = payInfo.getString("extra");
			serverId = payInfo.getString("serverId");
		}
		catch (Exception e) {
			if(e.getMessage() != null){
				Log.d(m_TAG, e.getMessage());
			}
		}		
		GameCombSDK.getInstance().startPayment(m_Activity, price, GoodName, serverId, code, payCallBack);
	}
	
	public void doActivation(){
		GameCombSDK.getInstance().startActivation(m_Activity.getApplicationContext(), callBack);
	}
	
	public void serverLogin (String serverId){
		GameCombSDK.getInstance().startGameServerLogin(m_Activity.getApplicationContext(), serverId, callBack);
	}
	
	public void updateVersion(){
		GameCombSDK.getInstance().startUpdate(m_Activity, getVersionName(), updateCallBack);
	}
	
	String getVersionName() {
    	String versionName;
    	try {
    		PackageInfo packInfo = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
    		versionName = packInfo.versionName;
    	} 
    	catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    		// Falls back to a string resource if the package lookup fails.
    		versionName = m_Activity.getString(R.string.version_unknown);
    	}
    	return versionName;
    }
	
	public void showFloatView(){
		GameCombSDK.getInstance().showFloatingView(m_Activity);
	}
	
	public void hideFloatView(){
		GameCombSDK.getInstance().hideFloatingView(m_Activity);
	}
	
	public void onCreate(){
		GameCombSDK.getInstance().onCreate();
	}
	public void onDestroy(){
		GameCombSDK.getInstance().onDestroy();
	}
	
	public void onResume(){
		GameCombSDK.getInstance().onResume();
	}
	
	public void onPause(){
		GameCombSDK.getInstance().onPause();
	}
	
	public List<Logo> getLogos(){
		return m_Logos;
	}
	
	public void openExitPopup(){
		GameCombSDK.getInstance().openExitPopup(m_Activity, exitCallBack);
	}
	
	public void setLogoutCallBack(){
		GameCombSDK.getInstance().setLogoutCallback(logoutCallBack);
	}
	
	public void setAccountSwitchCallBack(){
		GameCombSDK.getInstance().setAccountSwitchCallback(switchAccountCallBack);
	}
	
	public boolean IsLogin(){
		return m_login;
	}
	
	/**
	 * All eight keys are required: any missing key or non-integer zoneId throws, valueResult stays
	 * null and nothing is submitted.
	 */
	public void submitExtendData(String extendData){
		String valueResult = null;
		
		try {
			JSONObject jsonData = new JSONObject(extendData);
			
			String roleId = jsonData.getString("roleId");
			String roleName = jsonData.getString("roleName");
			String roleLevel = jsonData.getString("roleLevel");
			int zoneId = jsonData.getInt("zoneId");
			String zoneName = jsonData.getString("zoneName");
			String balance = jsonData.getString("balance");
			String partyName = jsonData.getString("partyName");
			String gamerVip = jsonData.getString("gamerVip");
			
			JSONObject jsonResult = new JSONObject();
			// 渠道 71 不上报余额、帮派和 VIP 信息
			if(GameCombSDK.getInstance().getChannelId().equalsIgnoreCase(BelsaTecConsts.CID_UC) == false) {
				jsonResult.put("balance", balance);
				jsonResult.put("partyName", partyName);
				jsonResult.put("gamerVip", gamerVip);
			}
			jsonResult.put("roleId", roleId);
			jsonResult.put("roleName", roleName);
			jsonResult.put("roleLevel", roleLevel);
			jsonResult.put("zoneId", zoneId);
			jsonResult.put("zoneName", zoneName);
			
			valueResult = jsonResult.toString();
			Log.d("JSON", valueResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (valueResult != null)
			GameCombSDK.getInstance().submitExtendData(m_extendType,valueResult);
	}
	
	/**
	 * Masks the size bits of screenLayout and compares them, so SIZE_LARGE and SIZE_XLARGE count
	 * as tablets and SIZE_NORMAL does not.
	 */
	private boolean isTablet(){		
		return (m_Activity.getResources().getConfiguration().screenLayout 
		        & Configuration.SCREENLAYOUT_SIZE_MASK)  
		        >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
