/*
 * Hosts the game: it loads the native libraries, builds a full-screen frame with the OpenGL view
 * and the SDK mask frame on top, and exposes public methods the game code calls to reach the
 * platform object (mPlatform), the MgeFileSystem singleton and system services. onCreate must run
 * first, because it creates mPlatform, MgeFileSystem and m_pHandler, and almost every other method
 * uses them without a null check. Work that must touch the UI, such as a dialog or opening a URL,
 * is posted as a Message to m_pHandler and carried out in its handleMessage. Pause, resume and
 * destroy are passed on to the native side and to mPlatform, and leaving the game ends the process
 * with System.exit.
 */
package com.belsatec.mge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;
import com.bw.gamecomb.uc.R;
import com.belsatec.game.GamePlatform;
import com.belsatec.platform.BelsaTecPlatform;
import com.belsatec.sdk.GameCombPlatform;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Activity that owns the game's views and lifecycle; the HandlerLeak suppression covers the
 * anonymous Handler built in setHandle.
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class MgeAndroidActivity extends Activity {

	// The game's OpenGL surface, paused and resumed together with the native side in onPause and
	// onResume.
	MgeGLSurfaceView glView;
	// Root view; a FrameLayout draws its children in the order they were added, so the SDK mask
	// frame added after glView lies on top.
	FrameLayout m_pFrame;
	EditText m_pText = null;

	// Assigned in setHandle during onCreate; popSystemMessage and showOpenUrlView throw
	// NullPointerException if they are called before that.
	Handler m_pHandler = null;

	// Guards onCreate, so the setup inside runs only while this flag is still false on this
	// instance.
	boolean m_bCreated = false;

	BelsaTecPlatform mPlatform = null;
	GameCombPlatform mSdkPlatform = null;
	// Stored under the key "msg" in a message Bundle to pick the branch in m_pHandler's
	// handleMessage.
	static final int m_nMSG_POPSYSTEMMESSAGE = 1;
	static final int m_nMSG_OPENURL = 2;
	// Read by onKeyUp: the back key opens the platform exit page only while this is true.
	private boolean m_bVisibility = false; // 界面是否处于可见状态（onResume与onPause之间）
	static {
		// Runs when the class is first initialized, so every library is loaded before onCreate
		// calls any NativeFunction method; System.loadLibrary throws UnsatisfiedLinkError if one
		// is missing.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("openal");
		System.loadLibrary("mge-android"); // libmge-android.so
		System.loadLibrary("mge-android-test");
	}

	// 游戏内部获取版本号
	public String getVersion() {
		// Reads versionName from this package's own PackageInfo; if the lookup throws
		// NameNotFoundException, null is returned.
		PackageManager manager = this.getPackageManager();
		String m_pVersionName = null;
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			m_pVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return m_pVersionName;
	}

	// 游戏内部获取mac地址
	public String getMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	// 获取安装包地址
	public String getAPKPath() {
		// The file methods delegate to MgeFileSystem.mInstance, which exists only after
		// MgeFileSystem.Create has run in onCreate.
		return MgeFileSystem.mInstance.getAppPath();
	}

	// 获取安装包内文件的偏移量和大小
	public int[] getFileOffsetAndSize(String filename) {
		// Returns {offset, length} of an asset inside the APK, or {0, 0} when it can't be opened
		// as a file descriptor.
		return MgeFileSystem.mInstance.getFileOffsetAndSize(filename);
	}

	// 获取可写目录
	public String getCanWritePath() {
		return MgeFileSystem.mInstance.getCanWritePath();
	}

	// 创建一个目录
	public boolean createDir(String path) {
		return MgeFileSystem.mInstance.createDir(path);
	}

	// 检查当前游戏版本的在线升级版本
	public void checkVersion() {
		mPlatform.Belsatec_CheckVersion();
	}

	// 游戏调用这个方法打开游戏内的公告、充值等页面
	public void systemOpenUrl(String url) {
		showOpenUrlView(url);
	}

	// 游戏内部进入平台中心
	public void enterPlatformCenter(int flag) {
		mPlatform.Belsatec_UserCenter(flag);
	}

	// 判断是否已登陆平台
	public boolean IsLogin() {
		return mPlatform.Belsatec_IsLogined();
	}

	// 调用登录接口（nFlag未使用）
	public void Login(int nFlag) {
		// nFlag is ignored; login is always started with a null argument.
		mPlatform.Belsatec_Login(null);
	}

	// 登出接口 传[true:清空]
	public void Logout(boolean bclear) {
		mPlatform.Belsatec_Logout(bclear);
	}

	// 获取用户id
	public String getUserId_2() {
		return mPlatform.GetUserId();
	}

	// 获取游戏方UID
	public int getUid() {
		return mPlatform.GetUId();
	}

	// 打开论坛
	public void openForum() {
		mPlatform.Belsatec_OpenForum();
	}
	
	// Empty: the server id passed in is discarded.
	public void setServerId(String serverId){
		
	}

	// 把assets中的文件拷贝到可写目录
	public void copyBigDataToAimPath(String strOutFilePath, String strFromName)
			throws IOException {
		// Writes the asset to strOutFilePath/strFromName in 1024-byte chunks, replacing any
		// existing file of that name.
		String OutFile = strOutFilePath + "/" + strFromName;

		InputStream myInput = this.getAssets().open(strFromName);
		OutputStream myOutput = new FileOutputStream(OutFile);
		byte[] buffer = new byte[1024];
		int length = myInput.read(buffer);
		// read returns -1 at the end of the stream, which ends the loop.
		while (length > 0) {
			myOutput.write(buffer, 0, length);
			length = myInput.read(buffer);
		}
		myOutput.flush();
		myInput.close();
		myOutput.close();
	}

	public void serverLogin(String serverInfo) {
		mPlatform.Belsatec_ServerLogin(serverInfo);
	}

	// 获取session
	public String getSessionKey() {
		return mPlatform.GetSessionKey();
	}
	
	// 获取用户昵称
	public String getNickName() {
		return mPlatform.GetNickName();
	}

	// 获取联运平台信息
	public byte[] getComExternal(){
		return mPlatform.getComExternal();
	}
	
	// 获取下载文件的进度
	public int getDownloadProgress() {
		return MgeFileSystem.mInstance.getProgress();
	}

	// 调用下载文件接口
	// address远程地址， destPath本地路径， synchorous(true:同步, false:异步)
	public int downloadFile(String address, String destPath, boolean synchorous) {
		return MgeFileSystem.mInstance
				.downloadFile(address, destPath, synchorous);
	}

	// 调用支付的方法 传递一个json字符串进行支付
	public void payItem(String payInfo) {
		mPlatform.Belsatec_PayItem(payInfo);
	}

	// 上传扩展数据
	public void submitExtendData(String extendData) {
		mPlatform.Belsatec_SubmitExtendData(extendData);
	}

	public void popSystemMessage(String message) {
		// Packs the text into a message for m_pHandler, so the dialog is built on the handler's
		// thread even when this is called from another thread.
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_POPSYSTEMMESSAGE);
		b.putString("message", message);
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}

	// 获取SDK logo信息
	public String GetLogos() {
		return mPlatform.GetLogos();
	}

	public void showOpenUrlView(String url) {

		// Same hand-off as popSystemMessage, so startActivity runs on the handler's thread.
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nMSG_OPENURL);
		b.putString("url", url);
		msg.setData(b);
		m_pHandler.sendMessage(msg);

	}

	// 是否需要显示浮动按钮
	public void ShowFloatButton(boolean bShow) {
		mPlatform.Belsatec_ShowFloatButton(bShow);
	}

	public void ShowInputBox() {
		mPlatform.showInputEditor(0);
	}

	public void exitMgeActivity() {
		// Brings the home screen forward, then ends the whole process, native code included, with
		// System.exit(0).
		Intent exit = new Intent(Intent.ACTION_MAIN);
		exit.addCategory(Intent.CATEGORY_HOME);
		exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(exit);
		System.exit(0);
	}

	public void showLoading(boolean show) {
		mPlatform.showLoading(show);
	}

	@SuppressLint("HandlerLeak")
	void setHandle() {
		// A Handler made with no arguments is tied to the looper of the thread running setHandle,
		// which is the main thread when it is called from onCreate; messages are routed by the int
		// under "msg", and unknown values are ignored.
		this.m_pHandler = new Handler() {
			public void handleMessage(Message m) {
				int msg = m.getData().getInt("msg");
				switch (msg) {
				case m_nMSG_POPSYSTEMMESSAGE:
					new AlertDialog.Builder(MgeAndroidActivity.this)
							.setTitle(
									MgeAndroidActivity.this
											.getString(R.string.app_name))
							.setMessage(m.getData().getString("message"))
							.setPositiveButton(
									MgeAndroidActivity.this
											.getString(R.string.btn_ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
											// The dialog's only button exits, so a system message
											// always ends the game once it is acknowledged.
											MgeAndroidActivity.this
													.exitMgeActivity();
										}
									}).show();
					break;
				case m_nMSG_OPENURL:
					// Opens the URL with whichever app handles ACTION_VIEW; startActivity throws
					// ActivityNotFoundException if none does.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(m
							.getData().getString("url")));
					MgeAndroidActivity.this.startActivity(i);
					break;
				}
			}
		};
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MGE", "MgeAndroidActivity onCreate");
		if (!m_bCreated) {
			m_bCreated = true;
			/** 用于传递 Activity/Application 对象 */
			NativeFunction.nativeInitContext(this);
			/** 创建平台对象 */
			mPlatform = GamePlatform.Create(this);
			/** 创建文件系统对象 */
			MgeFileSystem.Create(this);
			mPlatform.Belsatec_Initialize();
			// 在 mPlatform.Belsatec_Initialize()之后，把logo拷贝到可读写目录
			List<Logo> logos = GameCombSDK.getInstance().getLogos();
			// Each logo asset is copied to the writable directory; a failure on one logo is
			// printed, and the loop moves on to the next.
			for (int i = 0; i != logos.size(); i++)
				try {
					copyBigDataToAimPath(MgeFileSystem.mInstance
							.getCanWritePath(),
							logos.get(i).assetsName);
				} catch (IOException e) {
					e.printStackTrace();
				}

			// 激活
			mPlatform.Activation();

			// 游戏启动时检测更新
			mPlatform.Belsatec_CheckVersion();
			// The platform's own onCreate runs only after activation and the version check.
			mPlatform.onCreate();

			// 拷贝quanbuXML.jpg到可写目录
			try {
				copyBigDataToAimPath(MgeFileSystem.mInstance.getCanWritePath(),
						"quanbuXML.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// requestWindowFeature must come before setContentView, or Android throws
			// AndroidRuntimeException.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
									| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is in front.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			m_pFrame = new FrameLayout(this);
			m_pFrame.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The GL view is built with the Application context, not the activity.
			glView = new MgeGLSurfaceView(getApplication());
			m_pFrame.addView(glView); // 主GLSurfaceView
			// Added after glView, so the SDK pages cover the game view.
			m_pFrame.addView(mPlatform.belsaTecGui.m_pMaskFrame); // SDK页面添加到主view之上
			// From here on m_pHandler exists, so popSystemMessage and showOpenUrlView can be used.
			setHandle();
			setContentView(m_pFrame);
			// The native side is told last, once the content view is in place.
			NativeFunction.nativeActivityOnCreate();
			if (m_bCreated) {
				Log.d("MGE", "MgeAndroidActivity onCreate again.");
			} else {
				m_bCreated = true;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Native code is marked inactive before the GL view pauses; onResume does the reverse and
		// resumes the GL view before marking native code active again.
		NativeFunction.nativeActive(false);
		glView.onPause();
		Log.d("Hello", "onPause");
		mPlatform.onPause();
		m_bVisibility = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		NativeFunction.nativeActive(true);
		Log.d("Hello", "onResume");
		mPlatform.onResume();
		m_bVisibility = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Hello", "onDestroy");
		// After the platform's cleanup the process ends, so nothing in this app runs after
		// onDestroy.
		mPlatform.onDestroy();
		System.exit(0);
	}

	// 退出游戏
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed (true is returned) and opens the exit page only while the activity is
		// between onResume and onPause; otherwise, and for every other key, the default handling
		// decides.
		boolean bRet = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_bVisibility){
				mPlatform.openExitPage();
			} else {
				bRet = super.onKeyUp(keyCode, event);
			}
			break;
		default:
			bRet = super.onKeyUp(keyCode, event);
			break;
		}

		return bRet;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}	
	public void enterUserCenter() {
	}
	public void closeChatBox(){
		// Hides the SDK mask frame that lies over the GL view.
		mPlatform.doHideMaskFrame();
	}
	public int getHasDownLoadRequestFileSize(){
		// MgeFileSystem already counts in KB (bytes / 1024), so dividing again gives whole 1024-KB
		// units, e.g. 3,145,728 bytes → 3072 → 3.
		return MgeFileSystem.mInstance.getHasDownLoadRequestFileSize() / 1024;	
	}
	public void SetTotolRequestFileSize(int filesize){
		// Taken in the same 1,048,576-byte units, because setHasDownLoadRequestFileSize multiplies
		// it by 1048576 when it works out progress.
		MgeFileSystem.mInstance.setTotalRequestFileSize(filesize);
	}
	public String getMachineMode() {
		// Device model string from android.os.Build.
		return Build.MODEL;
	}
	
}
