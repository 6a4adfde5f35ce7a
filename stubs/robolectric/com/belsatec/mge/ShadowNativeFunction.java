/*
 * Stand-in of the native MGE engine (libmge-android.so and the libraries MgeAndroidActivity loads),
 * which cannot be had here: a Robolectric shadow of NativeFunction that prints each call with its
 * arguments, keeps it in calls, and returns defaults.
 */
package com.belsatec.mge;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeFunction.class)
public class ShadowNativeFunction {
	/** Every call that reached the engine, e.g. "nativeLoginOk(true, 0)". */
	public static final List<String> calls = new ArrayList<String>();

	private static void call(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (i > 0)
				sb.append(", ");
			if (a instanceof int[])
				sb.append(Arrays.toString((int[]) a));
			else if (a instanceof float[])
				sb.append(Arrays.toString((float[]) a));
			else
				sb.append(a);
		}
		String line = sb.append(')').toString();
		synchronized (calls) {
			calls.add(line);
		}
		System.out.println("[engine] " + line);
	}


	@Implementation
	protected static void nativeInit(String path) {
		call("nativeInit", path);
	}

	@Implementation
	protected static void nativeActive(boolean active) {
		call("nativeActive", active);
	}

	@Implementation
	protected static boolean nativePressBack() {
		call("nativePressBack");
		return false;
	}

	@Implementation
	protected static void nativeLoginOk(boolean bLogin, int reason) {
		call("nativeLoginOk", bLogin, reason);
	}

	@Implementation
	protected static void nativePaymentOk(int paymentId) {
		call("nativePaymentOk", paymentId);
	}

	@Implementation
	protected static void nativeActivityOnCreate() {
		call("nativeActivityOnCreate");
	}

	@Implementation
	protected static void nativeDownloadProgress(int percentage) {
		call("nativeDownloadProgress", percentage);
	}

	@Implementation
	protected static void nativeDownloadState(String messgae, int state) {
		call("nativeDownloadState", messgae, state);
	}

	@Implementation
	protected static String nativeGetRoleId() {
		call("nativeGetRoleId");
		return null;
	}

	@Implementation
	protected static String nativeGetServerId() {
		call("nativeGetServerId");
		return null;
	}

	@Implementation
	protected static void nativeInitContext(Context context) {
		call("nativeInitContext", context);
	}

	@Implementation
	protected static void nativeOnReShape(int width, int height) {
		call("nativeOnReShape", width, height);
	}

	@Implementation
	protected static void nativeContextCreate() {
		call("nativeContextCreate");
	}

	@Implementation
	protected static void nativeDrawFrame() {
		call("nativeDrawFrame");
	}

	@Implementation
	protected static void nativeOnTouchDown(int id, float x, float y) {
		call("nativeOnTouchDown", id, x, y);
	}

	@Implementation
	protected static void nativeOnTouchUp(int id, float x, float y, float ox, float oy) {
		call("nativeOnTouchUp", id, x, y, ox, oy);
	}

	@Implementation
	protected static void nativeOnTouchMove(int id, float x, float y, float ox, float oy) {
		call("nativeOnTouchMove", id, x, y, ox, oy);
	}

	@Implementation
	protected static void nativeOnTouchCancel() {
		call("nativeOnTouchCancel");
	}

	@Implementation
	protected static void nativeOnMultiTouchDown(int[] id, float[] x, float[] y) {
		call("nativeOnMultiTouchDown", id, x, y);
	}

	@Implementation
	protected static void nativeOnMultiTouchUp(int[] id, float[] x, float[] y, float[] ox, float[] oy) {
		call("nativeOnMultiTouchUp", id, x, y, ox, oy);
	}

	@Implementation
	protected static void nativeOnEditCall(String in) {
		call("nativeOnEditCall", in);
	}

	@Implementation
	protected static void nativeLogout(boolean clear) {
		call("nativeLogout", clear);
	}
}
