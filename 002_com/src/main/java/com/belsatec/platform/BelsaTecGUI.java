/*
 * Runs a game's account overlay: login, registration, third-party sign-in, a payment web page, a
 * promo image and a text input box, each built inside the single FrameLayout m_pMaskFrame that
 * hideMaskFrame empties. Password login and registration send GET requests to mServerAddress,
 * signed with the MD5 of the app id, user, millisecond timestamp and app key. Third-party login
 * loads an OAuth page in a WebView; loginWithToken turns an access token into an open id and hands
 * it to loginWithOpenId, which signs in the same way. Every successful login updates the shared
 * credential fields, writes them to a cache file through saveLoginInfo and reports to native code
 * through onLoginOk. loadLoginInfo reads that file back so doLogin can retry a saved login without
 * showing UI.
 */
package com.belsatec.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bw.gamecomb.uc.R;
import com.belsatec.mge.NativeFunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * Each overlay view is a child of m_pMaskFrame, and its field is set back to null when it is
 * removed. The close listeners test those fields for null before acting.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BelsaTecGUI {

    private final String TAG = "BelsaTec GUI";

    /**
     * mActivity is this same object cast to Activity. It is used for inflating layouts, reading
     * the cache directory and starting intents.
     */
    private Context mContext;
	
	public Activity mActivity;
	
	BelsaTecPlatform  belsaTecPlatform;
    BelsaTecWebViewClient mWebviewClient ;
	
	/**
	 * Each of these refers to the overlay of that kind currently in m_pMaskFrame, or null after
	 * hideMaskFrame or a close button has removed it.
	 */
	RelativeLayout m_pSelectView = null;
	LinearLayout   m_pRegisterView = null;
	LinearLayout   m_pWebView = null;
	RelativeLayout m_pInputEditView = null;
	ProgressDialog mSpinner = null ;

	/**
	 * Login kinds are stored as plain ints in mLoginType, written to the login file and sent as
	 * the type value, which is also part of the signature, in loginWithOpenId.
	 */
	public static enum eLoginType{
		eTypeQQ(1),
		eTypeSina(2),
		eTypeFb(3),
		eTypePasswd(4);
		private int mType;
		eLoginType(int t){mType = t;}
		public int getValue(){ return mType;}
	}
	
	LinearLayout m_pKeroWebView = null;
	private String m_strImgUrl;
	private String m_strTgtUrl;
	private String m_strTextMsg;
	
	RelativeLayout     m_pImageView = null;
	
	/**
	 * mAppId and mAppKey enter every request signature, and mServerAddress is the base of every
	 * login-server URL.
	 */
	public String mAppId = BelsaTecConsts.ID_APPID;
	public String mAppKey= BelsaTecConsts.ID_APPKEY;
	public String mServerAddress = BelsaTecConsts.ID_LOGINSERVER;
	
	/**
	 * Successful logins and loadLoginInfo fill these fields. After an open-id login, mUserPasswd
	 * holds the access token rather than a password.
	 */
	public int    mUid  = 0;
	public String mUserId = null;
	public String mOpenId = null;
	public String mUserPasswd = null;
	public String mToken  = null;
	public String mSessionKey = null;
	public String mNickName = null;
	public int    mLoginType = eLoginType.eTypePasswd.getValue();
	public String mExpires = null;
	
	public String mServerId = null;
	
	/**
	 * Set to true only at the end of a complete read in loadLoginInfo. doLogin uses it to choose
	 * between a silent retry and the select view.
	 */
	public boolean m_isLogined = false;
	
	private boolean  m_bShowLoadingView     = false;
	
	/**
	 * A full-size container that every overlay is added to. Clearing its children is how the whole
	 * UI is closed.
	 */
	public FrameLayout m_pMaskFrame;
	
    /**
     * context1 must be an Activity, because it is cast to one here; any other Context throws
     * ClassCastException.
     */
    public BelsaTecGUI(Context context1,BelsaTecPlatform tcPlatform)
    {
        mContext = context1;
    	mActivity = (Activity)mContext;
    	
    	//init
    	this.belsaTecPlatform = tcPlatform;
    	
    	m_strImgUrl = null;
		m_strTgtUrl = null;
		m_strTextMsg = null;
        
    	// One client is shared by the QQ, Sina and Facebook buttons, and each button overwrites
    	// its login type before loading a page.
    	mWebviewClient = new BelsaTecWebViewClient(this);
    	
    	m_pMaskFrame = new FrameLayout(mContext);
    	m_pMaskFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
        mSpinner = new ProgressDialog(context1);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
    }
    
	/**
	 * With saved credentials it retries that login and shows the select view only when the retry
	 * cannot run or fails. With none, it shows the select view and prefills it for password
	 * logins. Any exception is only logged.
	 */
	protected void doLogin(int nFlag)
	{
		try{
			if(m_isLogined)
			{
			   if(mLoginType==eLoginType.eTypePasswd.getValue()){
				  if( !loginWithUserAndPasswd(mUserId,mUserPasswd) )
				  {
					  createSelectView();
				  }
			   }
			   else{
					// Every third-party failure path only sets error, so a single select view is
					// created at the end whatever went wrong.
					boolean error = false;
					if(mExpires!=null){
						try{
							Date nowTime = new Date();
							// mExpires is read as milliseconds since the epoch. A non-numeric
							// value makes Long.valueOf throw, and the catch below counts that as
							// an error; an expiry already passed skips the server call.
							Date expireTime = new Date(Long.valueOf(mExpires));
							if(expireTime.before(nowTime)){
								error = true;
							}
							else if( !loginWithOpenId(mOpenId,mToken,mExpires,mLoginType,1))
							{
								error = true;
							}
						}
						catch(Exception e)
						{
							error = true;
						}
					}
					else if(mOpenId!=null&&mToken!=null){
						if(!loginWithOpenId(mOpenId, mToken, mExpires, mLoginType,1))
						{
							error = true;
						}
					}
					else{
						error = true;
					}
					if(error)
						createSelectView();
				}
			}
			else{
			    // createSelectView always sets m_pSelectView to a freshly inflated view, so the
			    // field lookups below find it.
			    createSelectView();
				if(mLoginType == eLoginType.eTypePasswd.getValue())
				{
					EditText  tf  = (EditText)m_pSelectView.findViewById(R.id.edit_account);
	                EditText  pswd= (EditText)m_pSelectView.findViewById(R.id.edit_password);
	            
	                if(tf!=null&&pswd!=null){
	                	tf.setText(mUserId);
	                	pswd.setText(mUserPasswd);
	                }
				}
			}
		}
		catch(Exception e)
		{
			// Only messages that are not null are logged, and the user sees no dialog for these
			// failures.
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG,e.getMessage());
		}
	}
	
	//创建登录选择界面
    void createSelectView()
    {
        // Each call inflates a new view and adds it on top, replacing m_pSelectView without
        // removing an older one. All seven buttons share one listener that dispatches on view id.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        clickListenerForSelectView listener = new clickListenerForSelectView();
        m_pSelectView = (RelativeLayout)inflater.inflate(R.layout.select_view, null);  
        Button  on_cancel = (Button)m_pSelectView.findViewById(R.id.img_btn_close);
        on_cancel.setOnClickListener(listener);
        Button  on_login  = (Button)m_pSelectView.findViewById(R.id.btn_login);
        on_login.setOnClickListener(listener);
        Button  on_qq     = (Button)m_pSelectView.findViewById(R.id.button_qq);
        on_qq.setOnClickListener(listener);
        Button  on_sina   = (Button)m_pSelectView.findViewById(R.id.button_sina);
        on_sina.setOnClickListener(listener);
        Button  on_fb     = (Button)m_pSelectView.findViewById(R.id.button_fb);
        on_fb.setOnClickListener(listener);
        Button  on_register = (Button)m_pSelectView.findViewById(R.id.textRegister);
        on_register.setOnClickListener(listener);
        Button  on_forgetpassword = (Button)m_pSelectView.findViewById(R.id.textForgetPasswd);
        on_forgetpassword.setOnClickListener(listener);
        m_pMaskFrame.addView(m_pSelectView);
    }
	
    public void createKeroImg(){
    	
    }
    
    /**
     * The input layout is added invisible, so the user sees only the soft keyboard attached to its
     * focused EditText. The typed text reaches native code through the editor-action listener.
     */
    public void createInputBox(int type){
        m_pInputEditView = (RelativeLayout)this.mActivity.getLayoutInflater().inflate(R.layout.edit_input_view, null);
        m_pMaskFrame.addView(m_pInputEditView);
        m_pInputEditView.setVisibility(View.INVISIBLE);
        m_pInputEditView.requestFocus();
        
    	EditText editText = (EditText)m_pInputEditView.findViewById(R.id.edit_chat_content);

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.onBeginBatchEdit();
        
        InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // 0 asks for the keyboard with no extra show flags.
        int flag = 0;
        
        inputManager.showSoftInput(editText, flag);
        
        OnEditorActionListener ok = new OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
                // && binds tighter than ||, so the ACTION_UP check applies only to
                // IME_ACTION_UNSPECIFIED; next, go and done need only a focused view.
                if ((actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && event.getAction() == KeyEvent.ACTION_UP) && mActivity.getCurrentFocus() != null) {
                	
        			((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
        					mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        			
        	        final EditText editText = (EditText)m_pInputEditView.findViewById(R.id.edit_chat_content);
        	        
        	        // desStr stays null only if the UTF8 charset is unsupported, and in that case
        	        // null is what gets passed on.
        	        String defaultTextStr = editText.getText().toString();
        	        String desStr = null;
					try {
						desStr = new String(defaultTextStr.getBytes("UTF8"),"UTF8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					//隐藏maskframe
					hideMaskFrame();
					
					NativeFunction.nativeOnEditCall(desStr);
                }
                // Returns true for every action, so the editor's default handling never runs.
                return true;
			}
        	
        };
        editText.setOnEditorActionListener(ok);
    }
    
    /**
     * Only logs the request. The loading indicator used elsewhere is belsaTecPlatform.showLoading.
     */
    void showLoadingView( boolean enable )
    {
		belsaTecPlatform.Log(TAG,"showLoading " + enable);
    }
    
    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters. %02x
     * formats a Byte unsigned, so -1 gives "ff" and 10 gives "0a". k advances once in the body and
     * once in the loop header, filling two slots per byte. If hashing fails, the input is returned
     * unchanged.
     */
    public String toMD5(String str)
    {
        try {
            MessageDigest tc = MessageDigest.getInstance("MD5");
            tc.update(str.getBytes("UTF8"));
            byte[] b = tc.digest();
            char   buf[] = new char[36];
            int k=0;
            for (int i=0; i<b.length&&i<16; i++,k++) {
                String temp = String.format("%02x", b[i]);
                buf[k++] = temp.charAt(0);
                buf[k]   = temp.charAt(1);
            }
            // Slot 32 lies outside the 32 characters copied into the result.
            buf[32] = 0;
            str = new String(buf,0,32);
        }
        catch(Exception e)
        {
        	belsaTecPlatform.Log(TAG,e.getMessage());
        }
        return str;
    }
    
    /**
     * Nulling every overlay field keeps the close listeners from later removing views that are
     * already gone.
     */
    void hideMaskFrame(){
    	//隐藏maskframe
		m_pMaskFrame.removeAllViews();
		m_pSelectView = null;
		m_pRegisterView = null;
		m_pWebView = null;
		m_pInputEditView = null;
		m_pKeroWebView = null;
		m_pImageView = null;
    }
    
    /**
     * Reads from m_pSelectView, so it must only run while the select view exists. Empty fields
     * show a dialog and stop. The login result is not used, because failures have already shown a
     * dialog or been logged.
     */
    void on_login()
    {
        EditText  tf  = (EditText)m_pSelectView.findViewById(R.id.edit_account);
        EditText  pswd= (EditText)m_pSelectView.findViewById(R.id.edit_password);
        
        if(tf!=null&&pswd!=null){
        	belsaTecPlatform.Log(TAG,tf.getText().toString());
        	if(tf.getText().toString().length()==0||pswd.getText().toString().length()==0)
        	{
        		ErrorMsg("帐号或者密码不能为空！");
        		return;
        	}
        	loginWithUserAndPasswd(tf.getText().toString(), pswd.getText().toString());
        }
    }
	
    /**
     * Same empty-field check as on_login, but against the register view. Success continues into a
     * normal password login.
     */
    void on_btn_register()
    {
        EditText  tf  = (EditText)m_pRegisterView.findViewById(R.id.edit_account);
        EditText  pswd= (EditText)m_pRegisterView.findViewById(R.id.edit_password);
        
        if(tf!=null&&pswd!=null){
        	belsaTecPlatform.Log(TAG,tf.getText().toString());
        	if(tf.getText().toString().length()==0||pswd.getText().toString().length()==0)
        	{
        		ErrorMsg("帐号或者密码不能为空！");
        		return;
        	}
        	
        	registerWithUserAndPasswd(tf.getText().toString(), pswd.getText().toString());
        }
    	
    }
    
    /**
     * Builds the register overlay, asks the server for a suggested account name to prefill, and
     * hides the select view without removing it.
     */
    void on_register()
    {
    	m_pRegisterView = (LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.register_view, null);
        
        clickListenerForRegisterView listener = new clickListenerForRegisterView();
        
        Button btn_cancel = (Button)m_pRegisterView.findViewById(R.id.img_btn_close);
        btn_cancel.setOnClickListener(listener);
        
        Button btn_register = (Button)m_pRegisterView.findViewById(R.id.button_reg);
        btn_register.setOnClickListener(listener);
        m_pMaskFrame.addView(m_pRegisterView);
        
        belsaTecPlatform.showLoading(true);
        
        // This request blocks between the two showLoading calls. A null result leaves the account
        // field empty.
        String user_account = registerRequestUserId();
        if(user_account!=null)
        {
	        EditText tf = (EditText)m_pRegisterView.findViewById(R.id.edit_account);
	    	tf.setText(user_account);
        }
 
    	belsaTecPlatform.showLoading(false);
    	
        // The select view is only hidden, so the register close button can make it visible again.
        if(m_pSelectView!=null)
        	m_pSelectView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Shows url in a WebView with caching off and JavaScript on. Its close button reports -1
     * through NativeFunction.nativePaymentOk.
     */
    protected void on_PayView(String url)
    {
    	m_pWebView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.pay_view, null);
    	
    	ImageView btn_cancel = (ImageView) m_pWebView.findViewById(R.id.img_btn_close);
    	btn_cancel.setOnClickListener( new clickListenerForPayView() );
    	m_pMaskFrame.addView(m_pWebView);
    	
    	WebView web = (WebView)m_pWebView.findViewById(R.id.webView);
    	web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	web.getSettings().setJavaScriptEnabled(true);
    	
    	// The pay page gets its own client with mType 99, so the shared login client's type is
    	// left untouched.
    	BelsaTecWebViewClient webClient = new BelsaTecWebViewClient(this);
    	webClient.mType = 99;
    	
    	web.setWebViewClient(webClient);
    	web.loadUrl(url);
    	web.bringToFront();
    	
    	// JavaScript alerts appear as a native dialog that cannot be cancelled. The page stays
    	// paused until OK confirms the JsResult.
    	web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    final JsResult result) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.web_title)
                        .setMessage(message)
                        .setPositiveButton("确定",
                         new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                               result.confirm();
                             }
                          })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });
    }
    
    /**
     * Opens the password-recovery page in an external viewer and drops the select view. No login
     * is reported back to native code.
     */
    void on_forgetpassword()
    {
		Intent i = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("http://www.game-portal.example/forgetpwd/index.html"));
		mActivity.startActivity(i);
		m_pMaskFrame.removeView(m_pSelectView);
		m_pSelectView = null;
    }
	
	/**
	 * Builds an OAuth authorize URL that asks for a token response and appends the device OS
	 * version and model. The select view is hidden so the web view's close button can restore it.
	 */
	void on_btn_qq()
	{
		//创建登录界面
        m_pWebView = (LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.openid_login_view, null);
        
        Button btn_cancel = (Button)m_pWebView.findViewById(R.id.img_btn_close);
        btn_cancel.setOnClickListener(new clickListenerForWebView());
        
        m_pMaskFrame.addView(m_pWebView);
        
        String baseUrl = "https://graph.qq.com/oauth2.0/authorize?";
        baseUrl += "response_type=token";
        baseUrl += "&client_id=YOUR_QQ_APP_ID";
        baseUrl += "&type=user_agent";
        baseUrl += "&redirect_uri=" + URLEncoder.encode("www.game-site.example");
        baseUrl += "&display=mobile";
        baseUrl += "&status_os=" + Build.VERSION.RELEASE;
        baseUrl += "&status_machine=" + Build.MODEL;
        baseUrl += "&status_version=" + "v2.0";
        
        WebView web = (WebView)m_pWebView.findViewById(R.id.webView);

        // The login type must be set on the shared client before loadUrl, so it is already in
        // place when pages start arriving.
        mWebviewClient.setLoginType(eLoginType.eTypeQQ.getValue());
        web.setWebViewClient(mWebviewClient);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(baseUrl);
        m_pMaskFrame.bringToFront();
        
        // m_pSelectView must be non-null here, which holds when this runs from the select view's
        // listener.
        m_pSelectView.setVisibility(View.INVISIBLE);
	}
	void on_btn_sina()
	{
		//创建登录界面
        m_pWebView = (LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.openid_login_view, null);
        
        Button btn_cancel = (Button)m_pWebView.findViewById(R.id.img_btn_close);
        btn_cancel.setOnClickListener(new clickListenerForWebView());
        
        m_pMaskFrame.addView(m_pWebView);

        String baseUrl = "https://api.weibo.com/oauth2/authorize?";
        baseUrl += "response_type=token";
        baseUrl += "&client_id=YOUR_WEIBO_APP_ID";
        baseUrl += "&type=user_agent";
        baseUrl += "&redirect_uri=" + URLEncoder.encode("http://play.game-site.example");
        baseUrl += "&display=mobile";
        baseUrl += "&status_os=" + Build.VERSION.RELEASE;
        baseUrl += "&status_machine=" + Build.MODEL;
        baseUrl += "&status_version=" + "v2.0";
        
        WebView web = (WebView)m_pWebView.findViewById(R.id.webView);
        mWebviewClient.mType=eLoginType.eTypeSina.getValue();
        web.setWebViewClient(mWebviewClient);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(baseUrl);
        
        // Giving the WebView focus on touch-down and touch-up lets fields inside the page receive
        // keyboard input.
        web.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) { 
	             case MotionEvent.ACTION_DOWN: 
	             case MotionEvent.ACTION_UP:
	                 if (!v.hasFocus()) { 
	                     v.requestFocus();
	                 } 
	                 break; 
	             } 
	             // Returning false lets the WebView handle the touch normally after focus is
	             // requested.
	             return false; 
			}
        });
        
        
        m_pSelectView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Same flow as the QQ and Sina buttons, with a touch display mode and the Facebook login type
	 * set on the shared client.
	 */
	void on_btn_fb()
	{
		//创建登录界面
        m_pWebView = (LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.openid_login_view, null);
        
        Button btn_cancel = (Button)m_pWebView.findViewById(R.id.img_btn_close);
        btn_cancel.setOnClickListener(new clickListenerForWebView());
        
        m_pMaskFrame.addView(m_pWebView);

        String baseUrl = "https://www.facebook.com/dialog/oauth?";
        baseUrl += "response_type=token";
        baseUrl += "&client_id=YOUR_FACEBOOK_APP_ID";
        baseUrl += "&type=user_agent";
        baseUrl += "&redirect_uri=" + URLEncoder.encode("http://play.game-site.example");
        baseUrl += "&display=touch";
        baseUrl += "&status_os=" + Build.VERSION.RELEASE;
        baseUrl += "&status_machine=" + Build.MODEL;
        baseUrl += "&status_version=" + "v2.0";
        
        WebView web = (WebView)m_pWebView.findViewById(R.id.webView);
        mWebviewClient.mType=eLoginType.eTypeFb.getValue();
        web.setWebViewClient(mWebviewClient);
        web.loadUrl(baseUrl);
        web.bringToFront();
        
        m_pSelectView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Blocks on a GET request to the login server. Shared state is changed only after the server
	 * accepts; failures show a dialog or are logged and return false.
	 */
	@SuppressWarnings("deprecation")
	protected boolean loginWithUserAndPasswd(String user,String passwd)
	{
		// Null credentials return false without a dialog.
		if(user==null||passwd==null){
			return false;
		}
		
		String md5passwd = toMD5(passwd);
		
		//计算签名
		String  curTimestamp = String.format("%d",new Date().getTime());
		// The signature covers app id, user, timestamp and key in that order. For example, app id
		// "A", user "u", timestamp "123" and key "K" sign the MD5 of "Au123K".
		String  strSign = mAppId + user + curTimestamp + mAppKey;
		String  md5StrSign = toMD5(strSign);
        
		// Only the MD5 of the password is sent. The user and app id are URL-encoded.
		String baseUrl = mServerAddress + "?c=mobile"+
				"&m=apple_login"
				+ "&game=" + URLEncoder.encode(mAppId)
				+ "&user=" + URLEncoder.encode(user)
				+ "&pwd=" + md5passwd
				+ "&timestamp=" + curTimestamp
				+ "&sign=" + md5StrSign;
		try{
			URL    requestUrl = new URL(baseUrl);
			
			InputStream ins = requestUrl.openStream();
			
			BufferedReader lnr = new BufferedReader(new InputStreamReader(ins,"UTF8"));
			
			String  line;
			String  respone="";
			
			while((line=lnr.readLine())!=null){
				respone += line;
			}
			
			// An empty body makes JSONObject throw, which the catch handles. A body of "{}" has
			// length 0 and shows the network dialog.
			JSONObject json = new JSONObject(respone);
			
			if(json.length()<=0)
			{
				ErrorMsg("服务器异常或网络异常，请重试!");
				return false;
			}
			
			// A missing key makes getString throw, which ends in the catch and returns false with
			// only a log line. A return_code of "-1" shows the dialog, while "0" passes.
			String ret_code = json.getString("return_code");
			if(ret_code==null||Integer.parseInt(ret_code)<0)
			{
				ErrorMsg("帐号或密码错误!");
				return false;
			}
			
			mSessionKey = json.getString("session_key");
			
			lnr.close();
		}
		catch(Exception e){
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG,e.getMessage());
			return false;
		}
		
		// These fields are written only after the server has accepted, so a failed attempt keeps
		// the previous credentials.
		mUserId = user;
		mUserPasswd = passwd;
		mLoginType = eLoginType.eTypePasswd.getValue();
		
		//存储登录信息
		saveLoginInfo();
		// Saving comes first, so the file already holds the new login when native code is told of
		// it.
		onLoginOk(true,0);
		
		return true;
	}
	
	/**
	 * Resolves a provider access token to that provider's user id, then signs in through
	 * loginWithOpenId with the same token, expiry and stat.
	 */
	protected boolean loginWithToken(String token,String expiresTime,int ntype,int stat)
	{
		String baseUrl = null;
		String openId = null;
		
		if(ntype == eLoginType.eTypeQQ.getValue())
		{
			baseUrl = "https://graph.qq.com/oauth2.0/me?access_token=";
			baseUrl += URLEncoder.encode(token);
		}
		else if(ntype == eLoginType.eTypeSina.getValue())
		{
			baseUrl = "https://api.weibo.com/2/account/get_uid.json?access_token=";
			baseUrl += URLEncoder.encode(token);
		}
		else if(ntype == eLoginType.eTypeFb.getValue() )
		{
			baseUrl = "https://graph.facebook.com/me?access_token=";
			baseUrl += URLEncoder.encode(token);
		}
		
		// A type other than QQ, Sina or Facebook leaves baseUrl null. new URI(null) then throws
		// NullPointerException, which is caught and returns false.
		try{
			
			HttpClient client = BelsaTecSocketFactory.getMgeHttpClient();
			HttpGet  request  = new HttpGet(new URI(baseUrl));
			HttpResponse  http_reponse   =  client.execute(request);
			
			BufferedReader lpr = new BufferedReader(new InputStreamReader(http_reponse.getEntity().getContent(),"UTF8"));
			
			String  line;
			String  respone="";
			
			while((line=lpr.readLine())!=null){
				respone += line;
			}
			
			// A body containing "callback" loses its first 10 and last 3 characters before
			// parsing. For a 30-character body, characters 10 through 26 are kept.
			if(respone.indexOf("callback")>=0)
			{
				respone = respone.substring(10,respone.length()-3);
			}
			
			JSONObject json = new JSONObject(respone);
			
			if(json.length()<=0)
			{
				ErrorMsg("服务器异常或网络异常，请重试!");
				return false;
			}
			
			// The id key depends on the provider: "openid", "uid" or "id".
			if(ntype == eLoginType.eTypeQQ.getValue())
			{
				openId = json.getString("openid");
			}
			else if(ntype == eLoginType.eTypeSina.getValue())
			{
				openId = json.getString("uid");
			}
			else if(ntype == eLoginType.eTypeFb.getValue() )
			{
				openId = json.getString("id");
			}
			
			lpr.close();
			http_reponse.getEntity().consumeContent();
		}
		catch(Exception e)
		{
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG, "loginWithToken " + e.getMessage());
			return false;
		}
		
		return loginWithOpenId(openId,token,expiresTime,ntype,stat);
	}
	
	/**
	 * Signs in with a provider id and token. On success it stores the id, token, type and expiry,
	 * takes the user account from the reply, saves and reports the login.
	 */
	protected boolean loginWithOpenId(String openId, String token, String expires,int type, int stat)
	{
        if(openId==null||token==null){
			return false;
		}
		
		//计算签名
		String  curTimestamp = String.format("%d",new Date().getTime());
		// For example, open id "o", type 1, token "t", stat 1 and timestamp "5" sign the MD5 of
		// mAppId + "o1t15" + mAppKey.
		String  strSign = mAppId + openId  + 
				String.format("%d",type) + token +
				String.format("%d",stat) + curTimestamp +
				mAppKey;
		String  md5StrSign = toMD5(strSign);
		
		String baseUrl = mServerAddress + "?c=mobile" + 
				"&m=qq_3k_login" +
		       "&game=" + URLEncoder.encode(mAppId) +
		       "&open_id=" + URLEncoder.encode(openId) +
		       "&type=" +  type +
		       "&token=" + URLEncoder.encode(token)+
		       "&stat=" + stat +
		       "&timestamp=" + curTimestamp +
		       "&sign=" + md5StrSign;
		try{
			URL             requestUrl = new URL(baseUrl);
			
			InputStream ins = requestUrl.openStream();
			
			BufferedReader lnr = new BufferedReader(new InputStreamReader(ins));
			
			String  line;
			String  respone="";
			
			while((line=lnr.readLine())!=null){
				respone += line;
			}
			
			JSONObject json = new JSONObject(respone);
			
			if(json.length()<=0)
			{
				ErrorMsg("服务器异常或网络异常，请重试!");
				return false;
			}
			
			String ret_code = json.getString("return_code");
			if(ret_code==null||Integer.parseInt(ret_code)<0)
			{
				ErrorMsg("帐号或密码错误!");
				return false;
			}
			
			mSessionKey = json.getString("session_key");
			// The server's user_account replaces mUserId, so the saved file holds the server's
			// name for this user.
			mUserId = json.getString("user_account");
			
			belsaTecPlatform.Log(TAG,"userID " + mUserId);
			belsaTecPlatform.Log(TAG,"sessionKey received");
			
			lnr.close();
		}
		
		catch(Exception e)
		{
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG, e.getMessage());
			return false;
		}
		
		mOpenId = openId;
		mToken = token;
		// The token also fills the password slot, which saveLoginInfo writes like a password.
		mUserPasswd = token;
		mLoginType = type;
		mExpires = expires;
		
		//存储登录信息
		saveLoginInfo();
		onLoginOk(true,0);
		
		return true;
	}
	
	/**
	 * Registers with the same signing scheme as login, then logs in with the same credentials, so
	 * success is reported through onLoginOk. A negative return_code shows the account-exists
	 * dialog.
	 */
	protected boolean registerWithUserAndPasswd(String user,String passwd)
	{
		if(user==null||passwd==null){
			return false;
		}
		
		String md5passwd = toMD5(passwd);
		
		//计算签名
		String  curTimestamp = String.format("%d",new Date().getTime());
		String  strSign = mAppId + user + curTimestamp + mAppKey;
		String  md5StrSign = toMD5(strSign);
        
		String baseUrl = mServerAddress + "?c=mobile"+
				"&m=apple_regist"
				+ "&game=" + URLEncoder.encode(mAppId)
				+ "&user=" + URLEncoder.encode(user)
				+ "&pwd=" + md5passwd
				+ "&timestamp=" + curTimestamp
				+ "&sign=" + md5StrSign;
		try{
			URL    requestUrl = new URL(baseUrl);
			
			InputStream ins = requestUrl.openStream();
			
			BufferedReader lnr = new BufferedReader(new InputStreamReader(ins,"UTF8"));
			
			String  line;
			String  respone="";
			
			while((line=lnr.readLine())!=null){
				respone += line;
			}
			
			JSONObject json = new JSONObject(respone);
			
			if(json.length()<=0)
			{
				ErrorMsg("服务器异常或网络异常，请重试!");
				return false;
			}
			
			String ret_code = json.getString("return_code");
			if(ret_code==null||Integer.parseInt(ret_code)<0)
			{
				ErrorMsg("帐号已存在!!");
				return false;
			}
			lnr.close();
		}
		catch(Exception e){
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG,e.getMessage());
			return false;
		}
		
		//正常登录流程
		return loginWithUserAndPasswd(user, passwd);
	}
	
	//请求注册用户名
	protected String registerRequestUserId()
	{
		//计算签名
		String  curTimestamp = String.format("%d",new Date().getTime());
		// Asks the server for a suggested account name. The signature has no user part, only the
		// MD5 of app id, timestamp and app key. Any failure returns null.
		String  strSign = mAppId  + curTimestamp + mAppKey;
		String  md5StrSign = toMD5(strSign);
		String baseUrl = mServerAddress + "?c=mobile"+
				"&m=apple_request_regist"
				+ "&game=" + URLEncoder.encode(mAppId)
				+ "&timestamp=" + curTimestamp
				+ "&sign=" + md5StrSign;
		String user_account = null;
		try{
			URL    requestUrl = new URL(baseUrl);
			
			InputStream ins = requestUrl.openStream();
			
			BufferedReader lnr = new BufferedReader(new InputStreamReader(ins,"UTF8"));
			
			String  line;
			String  respone="";
			
			while((line=lnr.readLine())!=null){
				respone += line;
			}
			
			JSONObject json = new JSONObject(respone);
			
			if(json.length()<=0)
			{
				ErrorMsg("服务器异常或网络异常，请重试!");
				return null;
			}
			
			String ret_code = json.getString("return_code");
			if(ret_code==null||Integer.parseInt(ret_code)<0)
			{
				ErrorMsg("帐号已存在!!");
				return null;
			}
			
			user_account = json.getString("user_account");
			lnr.close();
		}
		catch(Exception e){
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG,e.getMessage());
			user_account = null;
		}
		return user_account;
	}
	
	/**
	 * The mask is hidden only on success, but native code is always called back with the error
	 * code and flag. Within this class it is only called with true and 0.
	 */
	public void onLoginOk(boolean login_ok,int error_code)
	{
		if(login_ok){
		    //隐藏界面
		    belsaTecPlatform.doHideMaskFrame();
        }
		//返回到游戏结果
        belsaTecPlatform.NativeLoginOK.onCallback(error_code, null, login_ok);
	}
	//存储登录信息
	protected void saveLoginInfo()
	{
		// Overwrites login.cok in the cache directory. Each string is written as an int length
		// followed by writeUTF, or just a 0 when absent, in the order user id, password, open id,
		// token, type int, expiry. loadLoginInfo reads in exactly this order, so both must change
		// together.
		try{
			File fd = new File( mActivity.getCacheDir().getAbsolutePath() + "/login.cok" );
			OutputStream ots = new FileOutputStream(fd);
			ObjectOutputStream osw = new ObjectOutputStream(ots);
			
			if(mUserId!=null&&mUserId.length()>0){
			   osw.writeInt(mUserId.length());osw.writeUTF(mUserId);
			}else{
				osw.writeInt(0);
			}
			if(mUserPasswd!=null&&mUserPasswd.length()>0){
			   osw.writeInt(mUserPasswd.length());osw.writeUTF(mUserPasswd);
			}else{
				osw.writeInt(0);
			}
			
			if(mOpenId!=null&&mOpenId.length()>0){
		       osw.writeInt(mOpenId.length());osw.writeUTF(mOpenId);
			}else{
				osw.writeInt(0);
			}
			if(mToken!=null&&mToken.length()>0){
		       osw.writeInt(mToken.length());osw.writeUTF(mToken);
			}else{
				osw.writeInt(0);
			}
			
			osw.writeInt(mLoginType);
			
			if(mExpires!=null){
				osw.writeInt(mExpires.length());osw.writeUTF(mExpires);
			}
			else{
				osw.writeInt(0);
			}
			
			osw.close();
			
		}
		catch(IOException e)
		{
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG, e.getMessage());
		}
	}
	
	//读取登录信息
	protected void loadLoginInfo()
	{
		// Reads the fields in the order saveLoginInfo writes them, using each length int only as a
		// "present" flag. A missing file or short read throws before m_isLogined is set. Fields
		// read before the failure keep their new values.
		try{
			File fd = new File( mActivity.getCacheDir().getAbsolutePath() + "/login.cok" );
			
			// Cleared first, so any failure leaves doLogin showing the select view instead of
			// retrying.
			m_isLogined = false;
			
			InputStream ips = new FileInputStream(fd);
			ObjectInputStream ipr = new ObjectInputStream(ips);
			
			int len = ipr.readInt();
			if(len>0)
                mUserId = ipr.readUTF();
			
			if(ipr.readInt()>0)
			   mUserPasswd = ipr.readUTF();
			
			if(ipr.readInt()>0)
			   mOpenId = ipr.readUTF();
			
			if(ipr.readInt()>0)
			   mToken = ipr.readUTF();
			
			mLoginType = ipr.readInt();
			
			if(ipr.readInt()>0)
				mExpires = ipr.readUTF();
			
			ipr.close();
			
			m_isLogined = true;
		}
		catch(IOException e){
			if(e.getMessage()!=null)
				belsaTecPlatform.Log(TAG, e.getMessage());
		}
	}
	
	/**
	 * Shows a dialog titled with the app name whose OK only dismisses it. show() returns at once,
	 * so callers carry on without waiting.
	 */
	public void ErrorMsg(String msg)
	{
		new AlertDialog.Builder(mContext)
		.setTitle(mContext.getString(R.string.app_name))
		.setMessage(msg)
		.setPositiveButton(mContext.getString(R.string.btn_ok), 
				new DialogInterface.OnClickListener() {    
			        public void onClick(DialogInterface dialog, int which) {    
			        	dialog.cancel();    
			        }    
			   } )
		.show();
	}

    /**
     * Downloads the image on a background thread, then on the UI thread replaces any open overlay
     * with a promo view. Tapping the image opens tgtUrl, the background swallows taps, and close
     * clears the mask.
     */
    public void showImageView(final String imgUrl,final String tgtUrl,final String textMsg)
    {
    	AsyncTask<String, Integer, Bitmap> task = new AsyncTask<String, Integer, Bitmap>(){
    		
    		private  String strImgUrl = null;
    		private  String strTgtUrl = null;
    		private  String strTextMsg= null;
    		
			@Override
			protected Bitmap doInBackground(String... urls) {
				// The array order set by execute below is image URL, target URL, then message
				// text.
				strImgUrl = urls[0];
				strTgtUrl = urls[1];
				strTextMsg= urls[2];
				
				// Runs off the UI thread and returns null when the download or decoding fails.
				return getBitmapFromURL(strImgUrl);
			}
			
			@Override
			protected void onPostExecute(Bitmap result)
			{
			    // Clears whatever overlay is open, so the promo view is the only child of the
			    // mask.
			    hideMaskFrame();
			    
			    LayoutInflater inflater = mActivity.getLayoutInflater();
			    m_pImageView = (RelativeLayout)inflater.inflate( R.layout.image_layout,
					    null);
				ImageView imgView = (ImageView)m_pImageView.findViewById(R.id.image_bg);
				// swallows clicks on the background
				imgView.setOnClickListener(new OnClickListener(){
		
					@Override
					public void onClick(View arg0) {
					}
			    });
				
				m_pMaskFrame.addView(m_pImageView);
				
				ImageButton imgButton = (ImageButton)m_pImageView.findViewById(R.id.image_btn_show);
				// A null bitmap from a failed download leaves the button showing no image.
				imgButton.setImageBitmap(result);
				
				imgButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Uri uri = Uri.parse(strTgtUrl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						mActivity.startActivity(it);
					}
				});
				
				TextView textView = (TextView)m_pImageView.findViewById(R.id.img_show_text);
				textView.setText(strTextMsg);
				
				Button btn = (Button)m_pImageView.findViewById(R.id.img_btn_close);
				btn.setOnClickListener(new OnClickListener(){
		
					@Override
					public void onClick(View arg0) {
						hideMaskFrame();
					}
			    });
				
				super.onPostExecute(result);
			}
    	};
    	
    	// The order in this array must match the indexes read in doInBackground.
    	task.execute(new String[]{imgUrl,tgtUrl,textMsg});
    }
    
    public void showKeroWebView(final String urlStr) {

    }
    
    /**
     * Follows redirects and returns null for a malformed URL, an I/O error or data BitmapFactory
     * cannot decode.
     */
    private Bitmap getBitmapFromURL(String urlCnt){
    	Bitmap bm = null;
    	
    	try{
    	   URL url = new URL(urlCnt);
    	   HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
    	   urlConnection.setInstanceFollowRedirects(true);
    	   urlConnection.connect();
    	   
    	   InputStream input = urlConnection.getInputStream();
    	   
    	   bm = BitmapFactory.decodeStream(input);
    	   
    	   input.close();
    	   urlConnection.disconnect();
    	}
    	catch(MalformedURLException e){
    		e.printStackTrace();
    	}
    	catch(IOException e){
    		e.printStackTrace();
    	}
    	
    	return bm;
    }
    
    /**
     * Routes select-view clicks by view id. Close removes only the select view and reports nothing
     * to native code.
     */
    class clickListenerForSelectView implements View.OnClickListener{

  		@Override
  		public void onClick(View v) {
  			final int  id = v.getId();
  			if( id == R.id.btn_login )
  			{
  				on_login();
  			}
  			else if( id == R.id.button_fb )
  			{
  				on_btn_fb();	
  			}
  			else if( id == R.id.button_qq )
  			{
  				on_btn_qq();
  			}
  			else if( id == R.id.button_sina )
  			{
  				on_btn_sina();
  			}
  			else if( id == R.id.img_btn_close )
  			{
  				m_pMaskFrame.removeView(m_pSelectView);
  	    		m_pSelectView = null;
  			}
  			else if( id == R.id.textForgetPasswd )
  			{
  				on_forgetpassword();
  			}
  			else if( id == R.id.textRegister)
  			{
  			    on_register();
  			}
  		}  		
  	}
    
    /**
     * Close restores the hidden select view. The register button is ignored once the register view
     * is gone.
     */
    class clickListenerForRegisterView implements View.OnClickListener
    {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if( id == R.id.img_btn_close )
			{
				if(m_pRegisterView!=null)
				{
					m_pMaskFrame.removeView(m_pRegisterView);
					m_pRegisterView = null;
					if(m_pSelectView!=null)
						m_pSelectView.setVisibility(View.VISIBLE);
				}
			}
			else if( id == R.id.button_reg )
			{
				if(m_pRegisterView!=null)
					on_btn_register();
			}
		}
    }
    
    /**
     * Close removes the OAuth page and shows the select view again, leaving the login state
     * unchanged.
     */
    class clickListenerForWebView implements View.OnClickListener
    {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if( id == R.id.img_btn_close )
			{
				if(m_pWebView!=null)
				{
					m_pMaskFrame.removeView(m_pWebView);
					m_pWebView = null;
					if(m_pSelectView!=null)
						m_pSelectView.setVisibility(View.VISIBLE);
				}
			}
		}
    }
    
    /**
     * Closing the pay page removes it and reports -1 to NativeFunction.nativePaymentOk, only while
     * the pay view is still present.
     */
    class clickListenerForPayView implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if( id == R.id.img_btn_close )
			{
				if(m_pWebView!=null)
				{
					m_pMaskFrame.removeView(m_pWebView);
					m_pWebView = null;
					NativeFunction.nativePaymentOk(-1);
				}
			}
		}
    }

}
