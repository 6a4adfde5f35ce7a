/*
 * Holds the fixed identifiers, keys, storage directories and service addresses that the platform
 * code shares. Every field is static, so it is read without creating an instance.
 */
package com.belsatec.mge;

/*
 * 用引号修饰的，需要更改为正式参数
 * 
 */
public final class MgeDefine {

	/**
	 * Unlike the other fields it is not final, so it can be reassigned at runtime; it starts at 2.
	 */
	public static int ID_PLATFORMID = 2;			// 统计中使用的PlatformId，默认2

	public static final String ID_APPID = "YOUR_APP_ID";				// 登陆验证中 MD5 使用的appid

	public static final String ID_APPKEY = "YOUR_APP_KEY";		// 登陆验证中 MD5 使用的appkey
	
	public static final String ID_PAYKEY = "YOUR_PAY_KEY";		// 支付中使用的payKey
	
	public static final String ID_GAMEID = "YOUR_GAME_ID";		// 游戏的game code id
	
	public static final String ID_PLATFORMPACKAGE = "com.belsatec.tjsanguo.qq";			// QQ成就系统的包名

	public static final String ID_QQ_PRODUCTID = "YOUR_QQ_APP_ID";		// qq登陆的id，与包名对应
	
	public static final String ID_SINAWB_PRODUCTID = "YOUR_SINA_WEIBO_APP_ID";		// 新浪微博登陆id，与包名对应
	
	public static final String ID_FACEBOOK_PRODUCTID = "YOUR_FACEBOOK_APP_ID";		// facebook的productid
	
	public static final String ID_SDDIR = "/sdcard/tipcat/3kKm/";			// sd卡路径
	
	/**
	 * Appended to the external storage root by MgeFileSystem.getCanWriteExternalPath, so it starts
	 * with a slash and names the game's writable directory there.
	 */
	public static final String ID_SVDIR = "/tipcat/3kKm/";			// 非sd卡路径
	
	public static final String ID_LOGINSERVER = "http://login.game.example/";// 登陆验证接口
	
	public static final String ID_URL_MAIN = "www.game.example";// 游戏内的网址
	
	/**
	 * The account endpoints share one base address and differ only in their final path segment.
	 */
	public static final String ID_URL_LOGIN = "http://member.platform.example/openid/openid_login";		//登陆地址
	
	public static final String ID_URL_REGIST = "http://member.platform.example/openid/openid_regist";		//注册请求地址
	
	public static final String ID_URL_PLAY = "http://play.game.example"; //体验服地址
	
	public static final String ID_URL_REQUEST_REGIST = "http://member.platform.example/openid/openid_request_regist";//请求注册地址
	
	public static final String ID_URL_TOKEN_LOGIN = "http://member.platform.example/openid/openid_token_login";//token登陆
	
	public static final String ID_URL_LOST = "http://www.portal.example/forgetpwd/index.html";//忘记密码地址 
	
}
