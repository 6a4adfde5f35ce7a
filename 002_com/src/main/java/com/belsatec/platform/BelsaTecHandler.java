/*
 * Moves platform and GUI requests onto the thread that owns mHandler. Each public method packs an
 * int code under the key "msg", plus its arguments, into a Bundle and sends it. handleMessage
 * reads the code back and calls BelsaTecGUI or BelsaTecPlatform with the unpacked arguments.
 * setHandle must run before any request, since every sender dereferences mHandler. Requests are
 * handled one at a time in the order sent, and codes without a case are ignored.
 */
package com.belsatec.platform;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

@SuppressLint({ "ParserError", "HandlerLeak" })
public class BelsaTecHandler {
	// Platform 变量,方便调用
	private BelsaTecPlatform belsaTecPlatform;
	private BelsaTecGUI belsaTecGUI;

	private final String TAG = "BelsaTec Handler";

	public BelsaTecHandler(BelsaTecPlatform belsaTecPlatform, BelsaTecGUI belsaTecGUI) {
		this.belsaTecPlatform = belsaTecPlatform;
		this.belsaTecGUI = belsaTecGUI;
	}

	// 常量
	static final int m_nMSG_SHOW_LOADINGVIEW = 1;
	static final int m_nMSG_HIDEMASKFRAME = 2;
	static final int m_nMSG_SHOW_LOGINVIEW = 3;
	static final int m_nMSG_SHOW_INPUTVIEW = 4;
	static final int m_nMSG_SHOW_LOGOUTVIEW = 5;
	static final int m_nMSG_SHOW_CHECKVERSIONVIEW = 6;
	static final int m_nMSG_SHOW_PAYMENTVIEW = 7;
	static final int m_nMSG_SHOW_USERCENTER = 8;
    static final int m_nMSG_SHOW_FORUM	= 9;
    static final int m_nMSG_DO_SERVER_LOGIN = 10;
    static final int m_nMSG_SUBMIT_EXTEND_DATA	= 11;// 上传扩展数据
    static final int m_nMSG_SHOW_KERO_WEBVIEW = 12;
    static final int m_nMSG_SHOW_IMG_VIEW	= 13;
    static final int m_nMSG_SHOW_FLOAT_BUTTON	= 14;

	// Null until setHandle runs; a request sent before that throws NullPointerException.
	private Handler mHandler;

	// 登陆视图
	public void Login(final String InputStr) {
		belsaTecPlatform.Log(TAG, "Login flag");
		// obtainMessage takes a Message from the global pool with mHandler as its target, so
		// sendMessage needs no further setup.
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_LOGINVIEW);
		// The key "type" carries a String here, an int in showInputEditor and a boolean in
		// showLoading. Each case reads it with the matching getter, and a mismatched getter
		// returns the default: null, 0 or false.
		b.putString("type", InputStr);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public void showInputEditor(final int type) {
		belsaTecPlatform.Log(TAG, "showInputEditor");
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_INPUTVIEW);
		b.putInt("type", type);
		msg.setData(b);
		mHandler.sendMessage(msg);

	}

	// 显示loading视图
	public void showLoading(final boolean bshow) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_LOADINGVIEW);
		b.putBoolean("type", bshow);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public void showPaymentView(final String pay) {
		belsaTecPlatform.Log("TAG", "showPaymentView");
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_PAYMENTVIEW);
		b.putString("pay", pay);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	// 隐藏面板
	public void doHideMaskFrame() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_HIDEMASKFRAME);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	// 显示登出视图
	public void showLogoutView(final boolean bclear) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_LOGOUTVIEW);
		b.putBoolean("clear", bclear);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	// 进行版本检测
	public void showCheckVersionView() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_CHECKVERSIONVIEW);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	// 显示用户中心
	public void showUserCenter() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_USERCENTER);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	// 显示论坛
	public void showForum()
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_FORUM);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	// 登入服务器
	public void doServerLogin(String serverInfo)
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_DO_SERVER_LOGIN);
		b.putString("serverInfo", serverInfo);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	// 上传角色扩展数据
	public void submitExtendData(String extendData)
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SUBMIT_EXTEND_DATA);
		b.putString("extendData", extendData);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public void showKeroWebView(String url)
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_KERO_WEBVIEW);
		b.putString("url", url);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	public void showImgView(String imgUrl, String tgtUrl, String textMsg)
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_IMG_VIEW);
		// Keys are case-sensitive, so "TextMsg" must match the handler's read exactly. "url" is
		// shared with showKeroWebView without clash because the codes differ.
		b.putString("url", imgUrl);
		b.putString("tgtUrl", tgtUrl);
		b.putString("TextMsg", textMsg);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	public void showFloatButton(boolean bShow)
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_SHOW_FLOAT_BUTTON);
		b.putBoolean("show", bShow);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	// handler接收参数并处理
	void setHandle() {
		// The no-argument Handler binds to the Looper of the thread calling setHandle, so that
		// thread must have one, and every GUI and platform call below runs on it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message m) {

				// The code is read from the Bundle rather than Message.what, so senders must put
				// it there under "msg".
				int msg = m.getData().getInt("msg");
				switch (msg) {
				// 隐藏面板
				case m_nMSG_HIDEMASKFRAME:
					belsaTecGUI.hideMaskFrame();
					break;

				// 显示loading视图
				case m_nMSG_SHOW_LOADINGVIEW:
					// Read under "type" as a boolean, matching showLoading.
					boolean bshow = m.getData().getBoolean("type");
					belsaTecGUI.showLoadingView(bshow);
					break;

				// 显示输入编辑框
				case m_nMSG_SHOW_INPUTVIEW:
					int type = m.getData().getInt("type");
					belsaTecGUI.createInputBox(type);
					break;

				// Login视图所需的操作
				case m_nMSG_SHOW_LOGINVIEW:
					// Read as a String under "type", matching Login.
					String InputStr = m.getData().getString("type");
					belsaTecPlatform.doLogin(InputStr);
					break;

				// 登出视图
				case m_nMSG_SHOW_LOGOUTVIEW:
					// Read back under "clear" and passed to doLogout.
					boolean bclear = m.getData().getBoolean("clear");
					belsaTecPlatform.doLogout(bclear);
					break;

				// 进行版本检测
				case m_nMSG_SHOW_CHECKVERSIONVIEW:
					belsaTecPlatform.doCheckVersion();
					break;

				// 进行付费操作
				case m_nMSG_SHOW_PAYMENTVIEW:
					String pay = m.getData().getString("pay");
					belsaTecPlatform.doPayItem(pay);
					break;
					
				// 显示用户中心
				case m_nMSG_SHOW_USERCENTER:
					belsaTecPlatform.doUserCenter();
					break;
					
				// 显示论坛
				case m_nMSG_SHOW_FORUM:
					belsaTecPlatform.openForum();
					break;
					
				// 登入服务器
				case m_nMSG_DO_SERVER_LOGIN:
					String serverInfo = m.getData().getString("serverInfo");
					belsaTecPlatform.doServerLogin(serverInfo);
					break;
					
				// 上传角色扩展数据
				case m_nMSG_SUBMIT_EXTEND_DATA:
					String extendData = m.getData().getString("extendData");
					belsaTecPlatform.submitExtendData(extendData);
					break;
					
				// 显示KERO PAY View	
				case m_nMSG_SHOW_KERO_WEBVIEW:
					// The URL goes to the GUI's pay view rather than through the platform.
					String url = m.getData()	.getString("url");
					belsaTecGUI.on_PayView(url);
					break;
				
				case m_nMSG_SHOW_IMG_VIEW:
					String imgUrl = m.getData()	.getString("url");
					String tgtUrl = m.getData()	.getString("tgtUrl");
					String textMsg = m.getData() .getString("TextMsg");
					belsaTecGUI.showImageView( imgUrl, tgtUrl, textMsg);
					break;
					
				case m_nMSG_SHOW_FLOAT_BUTTON:
					boolean bShow	= m.getData()	.getBoolean("show");
					belsaTecPlatform.doShowFloatButton( bShow );
					break;	
				default: {
					break;
				}
				}

			}
		};
	}

}
