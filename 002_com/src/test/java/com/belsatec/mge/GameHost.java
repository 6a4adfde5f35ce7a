/*
 * Hosts the game activity under Robolectric for tests. The constructor clears static instances
 * left by an earlier host and sends AsyncTask work to a paused executor. It then starts
 * SdkServerStub, builds the activity and settles. call() turns a text line into a reflective call
 * on a public MgeAndroidActivity method, settles, and prints the call and its result. stop() ends
 * the server, so each host needs a stop() after use.
 */
package com.belsatec.mge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsatec.platform.BelsaTecPlatform;
import com.belsatec.sdk.GameCombPlatform;
import com.bw.gamecomb.lite.api.SdkServerStub;
import com.bw.gamecomb.stub.GameCombSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the game as Android would, under Robolectric: the SDK server stand-in on loopback, the SDK
 * pointed at it, MgeAndroidActivity created and resumed; call() makes an engine call on the
 * activity and then runs the main looper and background tasks until both are idle.
 */
public class GameHost {
	public final SdkServerStub server;
	public final PausedExecutorService background = new PausedExecutorService();
	public final ActivityController<MgeAndroidActivity> controller;
	public final MgeAndroidActivity activity;

	public GameHost() throws Exception {
		// The static instances are nulled before any SDK use, so each host starts without objects
		// made by an earlier host in the same JVM.
		reset(GameCombSDK.class, "instance");
		reset(GameCombPlatform.class, "m_Instance");
		BelsaTecPlatform.mInstance = null;
		MgeFileSystem.mInstance = null;
		ShadowNativeFunction.calls.clear();
		// AsyncTasks queue on background and run only inside settle(), so the test decides when
		// they run.
		ShadowPausedAsyncTask.overrideExecutor(background);
		server = new SdkServerStub().use();
		// setup() takes the activity through create, start, resume and visible before its first
		// settle.
		controller = Robolectric.buildActivity(MgeAndroidActivity.class).setup();
		activity = controller.get();
		settle();
	}

	private static void reset(Class<?> cls, String field) throws Exception {
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	public void settle() {
		settle(background);
	}

	/** Runs the main looper and the background tasks until both are idle. */
	public static void settle(PausedExecutorService background) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		do {
			main.idle();
		} while (background.runAll() > 0 || !main.isIdle());
	}

	/** Makes one engine call, e.g. "Login 0" or "payItem {...}", and settles. */
	public Object call(String line) throws Exception {
		String[] parts = line.trim().split("\\s+", 2);
		String rest = parts.length > 1 ? parts[1] : "";
		for (Method m : MgeAndroidActivity.class.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			// A method matches by name. A no-argument method matches only when the line has
			// nothing after the name, and a method with arguments only when it does.
			if (!m.getName().equals(parts[0]) || (types.length == 0) != rest.isEmpty())
				continue;
			// A single parameter takes the whole rest of the line, spaces included, so "payItem
			// {...}" keeps its JSON intact. More parameters split the rest on whitespace, e.g.
			// "copyBigDataToAimPath dir file" gives two words.
			String[] words = types.length == 1 ? new String[] { rest } : rest.isEmpty() ? new String[0] : rest.split("\\s+");
			if (words.length != types.length)
				continue;
			Object[] args = new Object[types.length];
			// Only int and boolean parameters are converted; every other parameter gets the word
			// as a String.
			for (int i = 0; i < types.length; i++)
				args[i] = types[i] == int.class ? Integer.valueOf(words[i])
						: types[i] == boolean.class ? Boolean.valueOf(words[i]) : words[i];
			System.out.println("[host] " + m.getName() + Arrays.toString(args));
			Object result = m.invoke(activity, args);
			settle();
			// Array results are printed by content, and everything else through String.valueOf.
			String shown = result instanceof byte[] ? Arrays.toString((byte[]) result)
					: result instanceof int[] ? Arrays.toString((int[]) result) : String.valueOf(result);
			System.out.println("[host] " + m.getName() + " -> " + (m.getReturnType() == void.class ? "done" : shown));
			return result;
		}
		// Reached when no public method matches both the name and the number of words.
		throw new IllegalArgumentException("no engine call " + line);
	}

	public void stop() {
		server.stop();
	}
}
