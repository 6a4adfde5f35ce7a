/*
 * Adapts the BelsaTecPlatform hooks to the GameCombPlatform singleton. Each account, payment,
 * version, forum and lifecycle call is forwarded to GameCombPlatform.getInstance(), and any value
 * the SDK returns is passed back unchanged. Create keeps one shared instance and hands it the
 * Context on every call. The floating view follows login state: onPause and onDestroy hide it,
 * onResume shows it again only while the SDK reports a login, and doShowFloatButton can force it
 * on. GetLogos turns the SDK's logo list into JSON text.
 */
package com.belsatec.game;

import android.content.Context;

import com.bw.gamecomb.stub.Logo;
import com.belsatec.platform.BelsaTecPlatform;
import com.belsatec.sdk.GameCombPlatform;

import java.util.List;

public class GamePlatform extends BelsaTecPlatform {
	/**
	 * Only the first call constructs the instance, and later calls reuse it, yet onCreate(act)
	 * runs each time so a new Context reaches the same object.
	 */
	static public BelsaTecPlatform Create( Context act)
	{
		
		if( mInstance == null){
			mInstance = new GamePlatform();
			mInstance.onCreate(act);
			
		}else{
			mInstance.onCreate(act);
			
		}
		return mInstance;
	}


	@Override
	public void doInitialize() {
		GameCombPlatform.getInstance().Init(mActivity);
		GameCombPlatform.getInstance().setLogoutCallBack();
		GameCombPlatform.getInstance().setAccountSwitchCallBack();
	}

	@Override
	public void Activation() 
	{
		GameCombPlatform.getInstance().doActivation();
	}
	
	@Override
	public void doLogin(String extend) {
		GameCombPlatform.getInstance().Login();
	}
	
	@Override
	public void doCheckVersion() 
	{ 
		GameCombPlatform.getInstance().updateVersion();
	}

	@Override
	public String GetUserId() 
	{ 
		return GameCombPlatform.getInstance().getUserNumID();
	}

	@Override
	public String GetSessionKey() 
	{ 
		return GameCombPlatform.getInstance().getSessionID();
	}

	/**
	 * Returns the SDK's getUserID string, whereas GetUserId returns getUserNumID.
	 */
	@Override
	public String GetNickName() 
	{ 
		return GameCombPlatform.getInstance().getUserID();
	}

	@Override
	public boolean Belsatec_IsLogined() 
	{ 
		return GameCombPlatform.getInstance().IsLogin();
	}

	@Override
	public void doPayItem(String payInfo) {
		GameCombPlatform.getInstance().payItem(payInfo);
	}
	
	@Override
	public void doServerLogin(String serverInfo) 
	{
		GameCombPlatform.getInstance().serverLogin(serverInfo);
	}
	
	@Override
	public void openForum() 
	{
		GameCombPlatform.getInstance().openForum();
	}
	
	@Override
	public void doUserCenter()
	{
		GameCombPlatform.getInstance().openGameCenter();
	}
	
	@Override
	public void onCreate() 
	{
		GameCombPlatform.getInstance().onCreate();
	}
	
	@Override
	public void onDestroy() 
	{
		GameCombPlatform.getInstance().onDestroy();
		GameCombPlatform.getInstance().hideFloatView();
	}
	
	@Override
	public void onPause()
	{
		GameCombPlatform.getInstance().onPause();
		GameCombPlatform.getInstance().hideFloatView();
	}
	
	@Override
	public void onResume()
	{
		GameCombPlatform.getInstance().onResume();
		// Without a login the float view stays hidden after resume.
		if(GameCombPlatform.getInstance().IsLogin()){
			GameCombPlatform.getInstance().showFloatView();
		}
	}

	@Override
	public void doLogout(boolean bclear) 
	{
		GameCombPlatform.getInstance().Logout();
	}
	
	/**
	 * Writes {"Count":n}, then an ImageN asset name and a TimeN of 0.5 for each logo. For example,
	 * logos a.png and b.png give
	 * {"Count":2,"Image0":"a.png","Time0":0.5,"Image1":"b.png","Time1":0.5}, and an empty list
	 * gives {"Count":0}.
	 */
	@Override
	public String GetLogos()
	{
		String rootPath = "";
		
		List<Logo> logos = GameCombPlatform.getInstance().getLogos();
		
		String strLogo = "";
		{
			strLogo += "{";
			
			{
				strLogo += "\"Count\"";
				strLogo += ":";
				strLogo += logos.size();
				// A comma follows Count only when pairs come after it, and the loop leaves out the
				// comma after the last Time entry, so no trailing comma appears.
				if (logos.size() > 0)
					strLogo += ",";
			}
			
			for (int i = 0; i != logos.size(); i++)
			{
				String strKeyPath = "\"Image"+i+"\"";
				String strPath = "\"" + rootPath + logos.get(i).assetsName + "\"";
				
				strLogo += strKeyPath;
				strLogo += ":";
				strLogo += strPath;
				strLogo += ",";
				
				String strKeyTime = "\"Time" + i + "\"";
				String strTime = Float.toString(0.5f);
				
				strLogo += strKeyTime;
				strLogo += ":";
				strLogo += strTime;
				if( i != logos.size()-1)
				{
					strLogo += ","; 	
				}
			}
			
			strLogo += "}";
		}
		
		return strLogo;
	}
	
	@Override
    public void openExitPage()
    {
    	GameCombPlatform.getInstance().openExitPopup();
    }

	@Override
	public void submitExtendData(String extendData)
	{
		GameCombPlatform.getInstance().submitExtendData(extendData);
	}

	@Override
	public void doShowFloatButton( boolean bShow){
		if( bShow){
			// Sets the SDK login flag to true before showing the view, whatever the current login
			// state.
			GameCombPlatform.getInstance().setLogin(true);
			GameCombPlatform.getInstance().showFloatView();
		}else
		{
			GameCombPlatform.getInstance().hideFloatView();
		}
	}

}
