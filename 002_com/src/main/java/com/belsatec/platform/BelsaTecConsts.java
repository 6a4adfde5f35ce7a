/*
 * Holds app-wide settings: game and platform identifiers and keys, third-party login product ids,
 * service URLs for login, registration, password recovery, payment and the main pages, storage
 * directories and a log switch.
 */
package com.belsatec.platform;

import android.annotation.SuppressLint;

/**
 * 常量设置类
 */

public class BelsaTecConsts {
	//程序相关
	public static final String CID_UC = "71";// UC渠道使用的固定值
	/**
	 * Fields without final can be reassigned at run time. Static final Strings are inlined into
	 * callers at compile time, so changing one needs every user rebuilt.
	 */
	public static String ID_APPID = "3k";// 游戏ID
	public static String ID_APPKEY = "YOUR_APP_KEY";// 游戏KEY
    public static final String ID_PAYKEY	= "YOUR_PAY_KEY";
	public static int ID_PLATFORMID = 2;// 平台ID
	public static String ID_PLATFORMPACKAGE = "com.belsatec.kongming";// 平台包名
	public static String ID_LOGINSERVER = "http://192.168.8.223/login"; // 登陆服务器地址
	public static final String ID_GAMEID	= "3k2_KongMing";
	public static final String ID_QQ_PRODUCTID = "YOUR_QQ_APP_ID";//QQ登陆使用
	public static final String ID_SINAWB_PRODUCTID	= "YOUR_SINAWB_APP_ID";//新浪微博登陆使用
	public static final String ID_FACEBOOK_PRODUCTID = "YOUR_FACEBOOK_APP_ID";//facebook登录使用
	// 对外URL相关
	//登陆注册界面
	public static final String ID_URL_LOGIN = "http://member.portal.example/openid/openid_login";
	public static final String ID_URL_REGIST = "http://member.portal.example/openid/openid_regist";
	public static final String ID_URL_REQUEST_REGIST	= "http://member.portal.example/openid/openid_request_regist";
	public static final String ID_URL_LOST	= "http://www.account.example/forgetpwd/index.html";
	public static final String ID_URL_TOKEN_LOGIN	= "http://member.portal.example/openid/openid_token_login";
	//充值及充值界面
	public static final String ID_URL_PAY_ITEM	= "http://pay.portal.example/wap_san_html/android_main";
	//主界面
	public static final String ID_URL_MAIN	= "www.game.example";
	public static final String ID_URL_PLAY	= "http://play.game.example";
	// 存储相关
	@SuppressLint("SdCardPath")
	public static final String ID_SDDIR = "/sdcard/tipcat/3kKm/";// SD卡存储位置
	public static final String ID_SVDIR = "/tipcat/3kKm/";// 手机固有存储位置

	// 调试开关
	public static boolean DEBUG = true;// 输出LOG开关
}
