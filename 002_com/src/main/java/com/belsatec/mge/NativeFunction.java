/*
 * Declares the static JNI entry points through which Java code drives the native engine. Each runs
 * on the caller's thread, so the GL calls are made from renderer callbacks on the GL thread, while
 * the touch calls come from the UI thread.
 */
package com.belsatec.mge;

import android.content.Context;

public class NativeFunction{
	public static native void    nativeInit(String path);
	public static native void    nativeActive(boolean active);
	public static native boolean nativePressBack();
	public static native void	 nativeLoginOk(boolean bLogin, int reason);
	public static native void	 nativePaymentOk(int paymentId);
	public static native void	 nativeActivityOnCreate();
	
	public static native void nativeDownloadProgress(int percentage);
	public static native void nativeDownloadState(String messgae, int state);
	public static native String nativeGetRoleId();
	public static native String nativeGetServerId();
	public static native void nativeInitContext(Context context);
	
	/**
	 * Called from the renderer; nativeOnReShape always receives the longer side first.
	 */
	public static native void nativeOnReShape(int width, int height);
	public static native void nativeContextCreate();
	public static native void nativeDrawFrame();
	public static native void nativeOnTouchDown(int id, float x, float y);
	public static native void nativeOnTouchUp(int id, float x, float y, float ox, float oy);
	public static native void nativeOnTouchMove(int id, float x, float y, float ox, float oy);
	public static native void nativeOnTouchCancel();
	/**
	 * Arrays have three slots: slot 0 holds the first pointer and slot i the pointer at index i.
	 */
	public static native void nativeOnMultiTouchDown(int []id, float []x, float []y);
	public static native void nativeOnMultiTouchUp(int []id, float []x, float []y, float []ox, float []oy);
	public static native void nativeOnEditCall( String in );
	public static native void nativeLogout(boolean clear);
}
