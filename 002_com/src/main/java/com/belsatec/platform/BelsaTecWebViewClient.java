/*
 * WebViewClient bound to a BelsaTecGUI that stores an integer login type, pulls URL-decoded values
 * out of query-like text, and cancels any load that raises an SSL error.
 */
package com.belsatec.platform;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

public class BelsaTecWebViewClient  extends WebViewClient {	
	BelsaTecGUI belsatecGui = null;
	int mType = 0;
	public BelsaTecWebViewClient(BelsaTecGUI gui){
		belsatecGui = gui;
	}
	
	public void setLoginType(int type){
		mType = type;
	}
	public int getLoginType(){
		return mType;
	}
	
	// 取出 flag 之后到下一个 '&' 之间的值并解码
	String getParseItem(String text,String flag){
		// flag may match inside a longer key, so "id=" also hits "uid=". Example: "a=1&b=x%20y"
		// with "b=" gives "x y". It returns null when flag is absent.
		String item = null;
		int startPos = text.indexOf(flag);
		if(startPos >= 0){
			int endPos = text.indexOf('&', startPos);
			if(endPos < 0){
				item = text.substring(startPos + flag.length());
			}
			else {
				item = text.substring(startPos + flag.length(),endPos);
			}
			item = URLDecoder.decode(item);
		}
		return item;
	}

	@Override 
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		Log.d("BelsaTecWebViewClient", "Received SSL error" + error.toString());
		// Cancelling stops the page load instead of proceeding past the error.
		handler.cancel();
	}
}
