/*
 * Abstract base for a game platform bridge, in which onCreate(Context) must run first because it
 * builds the BelsaTecGUI and BelsaTecHandler that almost every other method reads or delegates to.
 * The final Belsatec_ entry points forward to the handler, while the do-prefixed hooks and
 * lifecycle methods are empty or minimal defaults for a subclass to override. Session values such
 * as the key, user ids and login flag are read live from the GUI, and doPayItem turns a JSON order
 * into a signed pay URL for the GUI.
 */
package com.belsatec.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;

public abstract class BelsaTecPlatform {	
	
	
	final public String TAG = "BelsaTecSDK BelsaTecPlatform";
	final public String VERSION = "Version: 0.1";
	
	public Activity mActivity;
	public Context mContext;
	public BelsaTecGUI belsaTecGui;
	public BelsaTecHandler belsaTecHandler;
	
	public static BelsaTecPlatform mInstance = null;
		
	public void Activation(){	
		
	}
	
	// 会话密钥: 2字节小端长度 + 内容
	public byte[] getComExternal()
	{
		byte[] comData;
		
		ByteArrayOutputStream ot = null;
		DataOutputStream otr = null;
		try {
			
			ot = new ByteArrayOutputStream();
			otr = new DataOutputStream(ot);		
			
			// A null key throws NullPointerException at length(), which the IOException handler
			// below does not catch.
			String sessionKey = GetSessionKey();
			byte len[] = new byte[4];
			// The cast keeps the low 16 bits of the character count, and the two writes store them
			// low byte first. Only len[0] and len[1] are written or sent. Example: a 300-character
			// key gives 0x2C then 0x01.
			short str_len = (short)sessionKey.length();
			len[0] = (byte)str_len;
			len[1] = (byte)(str_len >> 8);
									
			otr.write(len, 0, 2);
			// writeBytes keeps only the low byte of each char, so the prefix also equals the byte
			// count, and a key of n chars yields n + 2 bytes.
			otr.writeBytes(sessionKey);
					
			otr.close();
			ot.close();
			
			// Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
			// returns everything written. An IOException yields an empty array instead.
			comData = ot.toByteArray();
					
		} 
		catch (IOException e)
		{
			Log.d(TAG, "getComExternal :" + e.getMessage());
			comData = new byte[0];
		} 
		
		return comData;
	}

	/**
	 * These getters read the GUI's fields on every call, so they need onCreate to have run.
	 */
	public String GetSessionKey() {
		return belsaTecGui.mSessionKey;
	}
	
	public String GetUserId() {
		return belsaTecGui.mUserId;
	}
	
	public int GetUId() {
		return belsaTecGui.mUid;
	}
	
	public String GetNickName() {
		return belsaTecGui.mNickName;
	}	
	
	/**
	 * 打印日志
	 */
	public void Log(String tag , String info){
		if(BelsaTecConsts.DEBUG){
			Log.d(tag, info);
		}
	}
		
	//------------------装载相关回调------------------  
	public BelsaTecCallBackListener NativeLoginOK = null;
	/**
	 * Set through setLoginOK and setPaymentOk, and null until then.
	 */
	public BelsaTecCallBackListener NativePaymentOk = null;
	
	/**
	 * Subclasses customise startup by overriding doInitialize, since this entry point is final.
	 */
	public final void Belsatec_Initialize(){
		doInitialize();
	}
	
	//直接进行登录接口
	public final void Belsatec_Login(String dataToExtend) {
		belsaTecHandler.Login(dataToExtend);
	}

	//直接进行登出接口
	public void Belsatec_Logout(boolean switchaccount) {
		// The handler always gets true here, whatever switchaccount holds.
		belsaTecHandler.showLogoutView(true);
	}
	
	//判断当前是否已经登录
	public boolean Belsatec_IsLogined() {
		return belsaTecGui.m_isLogined;
	}
	
	//直接进行注册接口
	public void Belsatec_Register(String userName, String passWord, String confirmPassWord) {
	}
	
	//直接进行更改密码接口
	public void Belsatec_ChangePassword(String userName, String passWord,
		String newPassWord) {
	}
	
	//直接进行忘记密码接口
	public void Belsatec_ForgetPassword(String mailID, String questionKey) {		
	}
	
	//直接进行支付接口
	public  final void Belsatec_PayItem(String orderInfo) {
		belsaTecHandler.showPaymentView(orderInfo);
	}
	
	public final void Belsatec_SubmitExtendData(String extendData){
		belsaTecHandler.submitExtendData(extendData);
	}
	
	//直接进行检查版本接口
	public void Belsatec_CheckVersion() {
		belsaTecHandler.showCheckVersionView();
	}
	
	public void Belsatec_InitAd() {		
	}

	//直接进行进入用户中心接口
	public void Belsatec_UserCenter(int gameId) {			
		belsaTecHandler.showUserCenter();
	}
	
	public void Belsatec_OpenForum(){
		belsaTecHandler.showForum();	
	}
	
	public final void Belsatec_ServerLogin(String serverId){
		belsaTecHandler.doServerLogin(serverId);
	}
	
	//直接进行显示网页接口
	public final void Belsatec_ShowWebView(String view){
		belsaTecHandler.showKeroWebView(view);
	}
	
	public final void Belsatec_ShowImgView(String view1,String view2,String Msg){
		belsaTecHandler.showImgView(view1,view2,Msg);
	}
	
	public final void Belsatec_ShowFloatButton(boolean bShow){
		belsaTecHandler.showFloatButton(bShow);
	}
	
	public void doInitialize(){
		
	}
	
	public void showLoading(boolean necessary){
		belsaTecHandler.showLoading(necessary);
	}
	
	//直接进行登录接口
	public void doLogin(String dataToExtend) {
		// Passes 0 to the GUI whatever dataToExtend holds.
		belsaTecGui.doLogin(0);
	}

	//直接进行登出接口
	public void doLogout(boolean switchaccount) {
		
	}
	
	public void doHideMaskFrame(){
		belsaTecHandler.doHideMaskFrame();
	}
	
	//直接进行支付接口
	protected void doPayItem(String orderInfo) {
		// Reads product, character, character_name and game in that order. The first missing key
		// throws, leaving that field and every later one null, yet the URL is still built.
		// Example: without "character", product is set, but character, character_name and game go
		// out as "null".
		String partner = BelsaTecConsts.ID_APPID;
		String game = null;
		String user_account = belsaTecGui.mUserId;
		String character = null;
		String character_name = null;
		String product = null;
		// Current time in epoch milliseconds, used in both the signature input and the URL.
		String dtime = String.format("%d",new Date().getTime());
		try {
			JSONObject payInfo = new JSONObject(orderInfo);
			product = payInfo.getString("product");
			character = payInfo.getString("character");
			character_name = payInfo.getString("character_name");
			game = payInfo.getString("game");
		} catch (Exception e) {
			if(e.getMessage()!=null){
				Log.d(TAG, e.getMessage());
			}
		}
		// Signs partner, game, character, product and dtime, in that order, after a fixed leading
		// string. user_account and character_name are sent but not signed.
		String sign = "YOUR_PAY_SIGN_KEY" + partner + game + character + product + dtime;
		// Keeps characters 4 through 26 of the toMD5 result, which is 23 characters.
		String encodeSign =  belsaTecGui.toMD5(sign).substring(4, 27);
		String url = "http://pay.payhost.example/wap_san_html/android_main?partner=" + partner + "&game=" + game +
				"&user_account=" + user_account + "&character=" + character + "&character_name=" + 
				character_name + "&product=" + product + "&dtime=" + dtime + "&sign=" + encodeSign;
	
		try {
			// Any exception from opening the pay view is only logged.
			belsaTecGui.on_PayView(url);
		} catch (Exception e) {
			if(e.getMessage()!=null){
				Log.d("MGE", e.getMessage());
			}
		}
	}
	
	public void doCheckVersion(){
		
	}
	
	public void doUserCenter(){
		
	}
	
	//打开论坛
	public void openForum(){
		
	}
	
	//打开用户自定义退出界面
	public void openExitPage(){
		
	}
	
	public void showInputEditor(int parent_id){
		belsaTecHandler.showInputEditor(parent_id);
	}
	
	public void setLoginOK(BelsaTecCallBackListener callListener){
		NativeLoginOK = callListener;
	}
	
	public void setPaymentOk(BelsaTecCallBackListener callListener){
		NativePaymentOk = callListener;
	}
	
	/**
	 * The cast requires context to be an Activity. The GUI is built before the handler because the
	 * handler takes it, and setHandle runs once both exist.
	 */
	public void onCreate(Context context) {		
		mContext = context;
		mActivity = (Activity)context;
		belsaTecGui = new BelsaTecGUI(context,this);
		belsaTecHandler = new BelsaTecHandler(this,belsaTecGui);
		belsaTecHandler.setHandle();
		Log(TAG, TAG + " Init OK!");
	}
	
	public void onCreate() {	
	}
	
	public void onDestroy() {
	}
	
	public void onResume() {
	}
	
	public void onPause() {
	}
	
	public String GetLogos() {
		return null;
	}
	
	public void submitExtendData(String extendData){
		
	}

	public void doShowFloatButton(boolean bShow) {
		
	}
	
	public void doServerLogin(String serverId){
		
	}
}
