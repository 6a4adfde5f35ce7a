/*
 * Robolectric tests that drive TestImpl and ImplTest through init, login, payment, the exit popup
 * and the floating view, against an HTTP server run inside the test. Each test clears SdkConfig's
 * static instance, sends AsyncTask work to a paused executor and starts a new server. settle()
 * then hands that executor to GameHost.settle before the assertions are made. Results records
 * every Callback answer as "code|message|data", so a test checks the code prefix or parses the
 * JSON after the second bar.
 */
package com.bw.gamecomb.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsatec.mge.GameHost;
import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.api.SdkServerStub;
import com.bw.gamecomb.stub.impl.ImplTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The library implementations TestImpl and ImplTest against the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TestImplTest {
	private SdkServerStub server;
	private Activity activity;
	/**
	 * Tasks posted to a PausedExecutorService stay queued until something runs them. setUp
	 * installs it as the AsyncTask executor, so network work waits here until settle().
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	/** Keeps each result as "code|message|data". */
	static class Results implements Callback {
		/**
		 * Holds every answer in arrival order. last() reads the newest one and gives null when
		 * there is none.
		 */
		final List<String> all = new ArrayList<String>();

		@Override
		public void onFinished(int code, String message, String data) {
			// String concatenation prints a null message or null data as "null", so an answer with
			// neither reads "0|null|null".
			all.add(code + "|" + message + "|" + data);
		}

		String last() {
			return all.isEmpty() ? null : all.get(all.size() - 1);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Sets the static instance field to null by reflection, so no config from an earlier test
		// carries into this one.
		Field config = SdkConfig.class.getDeclaredField("instance");
		config.setAccessible(true);
		config.set(null, null);
		// Must come before any AsyncTask is started; from here on, their background work runs only
		// when settle() is called.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// use() sets BaseApi.testServerUrl to this server's ephemeral-port URL, so every test gets
		// its own empty account store.
		server = new SdkServerStub().use();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stops the server at once (delay 0), which frees the port for the next test.
		server.stop();
	}

	private void settle() {
		GameHost.settle(background);
	}

	/**
	 * Runs init and startLogin, then settles so the login request completes. On a failed login,
	 * the assertion message is the whole last result.
	 */
	private TestImpl loggedIn(Results results) throws Exception {
		TestImpl impl = new TestImpl();
		impl.init(activity, "39", GameCombSDK.ORIENTATION_LANDSCAPE, GameCombSDK.SERVER_MAINLAND, "zh-cn", results);
		impl.startLogin(activity, results);
		settle();
		assertTrue(results.last(), results.last().startsWith("0|"));
		return impl;
	}

	private void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and the event time are the same, and metaState is 0. Tests only vary the
		// action and the coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void testImplRegistersTheFirstTimeAndLogsInAfter() throws Exception {
		Results results = new Results();
		TestImpl impl = loggedIn(results);
		// On a new server, the first startLogin posts a register request and no login request.
		assertTrue(server.requests.contains("/json_register.do"));
		assertFalse(server.requests.contains("/json_login.do"));
		// Split limit 3 keeps any bars inside the JSON data in the third part.
		String name = new JSONObject(results.last().split("\\|", 3)[2]).getString("userName");
		assertEquals(name, impl.getGcUserName());
		// The second startLogin posts a login request and gets back the same userName. So the
		// account registered the first time is reused, not registered again.
		impl.startLogin(activity, results);
		settle();
		assertTrue(server.requests.contains("/json_login.do"));
		assertEquals(name, new JSONObject(results.last().split("\\|", 3)[2]).getString("userName"));
	}

	@Test
	public void callsBeforeInitAnswerTwoAndBeforeLoginThree() {
		Results results = new Results();
		TestImpl impl = new TestImpl();
		impl.openForum(activity, results);
		assertTrue(results.last().startsWith("2|"));
		impl.init(activity, "39", GameCombSDK.ORIENTATION_LANDSCAPE, GameCombSDK.SERVER_MAINLAND, "zh-cn", results);
		// No settle is needed: the "not logged in" answer arrives synchronously.
		impl.startPayment(activity, 6, "gold", "s1", "x", results);
		assertTrue(results.last().startsWith("3|"));
		ImplTest base = new ImplTest();
		base.startPayment(activity, 6, "gold", "s1", "x", results);
		assertTrue(results.last().startsWith("3|"));
	}

	@Test
	public void exitPopupReportsLeaveAsZeroAndStayAsOne() throws Exception {
		Results results = new Results();
		TestImpl impl = loggedIn(results);
		impl.openExitPopup(activity, results);
		// The positive button (leave) must answer 0; the negative button (stay) must answer 1.
		// Both answers carry no message or data.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("0|null|null", results.last());
		impl.openExitPopup(activity, results);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("1|null|null", results.last());
	}

	@Test
	public void floatingViewDragsAndItsMenuReachesTheStoredCallbacks() throws Exception {
		Results results = new Results();
		TestImpl impl = loggedIn(results);
		Results logout = new Results();
		Results switched = new Results();
		impl.setLogoutCallback(logout);
		impl.setAccountSwitchCallback(switched);
		impl.showFloatingView(activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// showFloatingView adds its view as the last child of the content frame, so it is found by
		// index.
		View view = content.getChildAt(content.getChildCount() - 1);
		assertNotNull(view.getParent());
		// a drag moves the view and opens no menu
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A 100 by 50 pixel move is far beyond a tap, so the view treats it as a drag.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 200, 150);
		touch(view, MotionEvent.ACTION_UP, 200, 150);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		int[] origin = new int[2];
		((View) view.getParent()).getLocationOnScreen(origin);
		// The view is centred horizontally under the finger: leftMargin = raw x − parent's screen
		// x − half the width. For example, origin 0 and width 80 give 200 − 0 − 40 = 160.
		assertEquals(200 - origin[0] - lp.width / 2, lp.leftMargin);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		// a click opens the menu
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// A move of only 2 by 1 pixels still counts as a click.
		touch(view, MotionEvent.ACTION_MOVE, 102, 101);
		touch(view, MotionEvent.ACTION_UP, 102, 101);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is logout. It answers the stored logout callback synchronously and clears the
		// user id.
		shadowOf(menu).clickOnItem(0);
		assertEquals("0|null|null", logout.last());
		assertNull(impl.getGcUserId());
		// Item 1 is account switch. It goes through the server, so the result is only there after
		// settle.
		shadowOf(menu).clickOnItem(1);
		settle();
		assertTrue(switched.last(), switched.last().startsWith("0|"));
		impl.hideFloatingView(activity);
		assertNull(view.getParent());
	}

	@Test
	public void testImplPaymentMakesAnOrder() throws Exception {
		Results results = new Results();
		TestImpl impl = loggedIn(results);
		impl.startPayment(activity, 6, "gold", "s1", "x", results);
		settle();
		assertTrue(server.requests.contains("/json_order.do"));
		// The order id returned to the game carries the "BW" prefix of the order the server made.
		assertTrue(new JSONObject(results.last().split("\\|", 3)[2]).getString("gcOrderId").startsWith("BW"));
		assertTrue(results.last().startsWith("0|"));
	}

	@Test
	public void implTestLogsInOnTheChannelThenTheSdk() throws Exception {
		// A one-element array lets the anonymous subclass record the attributes map, because a
		// captured local variable cannot be reassigned.
		final Map<?, ?>[] attributes = { null };
		ImplTest impl = new ImplTest() {
			@Override
			protected void doInit(Activity a, String gid, String cid, int orientation, int serverId, String lang, boolean testmode,
					Map<String, String> attrs, Callback callback) {
				attributes[0] = attrs;
				super.doInit(a, gid, cid, orientation, serverId, lang, testmode, attrs, callback);
			}
		};
		Results results = new Results();
		impl.init(activity, "39", GameCombSDK.ORIENTATION_LANDSCAPE, GameCombSDK.SERVER_MAINLAND, "zh-cn", results);
		// ImplTest's init answers synchronously, with no message and no data.
		assertEquals("0|null|null", results.last());
		// init.prop: cid and testmode are read, "attr." is taken off the keys
		assertEquals("71", impl.getChannelId());
		assertTrue(impl.isTestMode());
		assertEquals("10000", attributes[0].get("ucCpId"));
		assertFalse(attributes[0].containsKey("attr.ucCpId"));
		// The login goes to the channel first and then to the SDK server, so settle is needed
		// before the username and channel user id can be checked.
		impl.startLogin(activity, results);
		settle();
		assertEquals("test_ch123456", new JSONObject(results.last().split("\\|", 3)[2]).getString("userName"));
		assertEquals("ch123456", impl.getChannelUserId());
	}

	@Test
	public void logosTakeTheOrientedAssetWhenThereIsOne() {
		ImplTest impl = new ImplTest();
		// init accepts a null callback here. These tests only read the logos that init chose.
		impl.init(activity, "39", GameCombSDK.ORIENTATION_PORTRAIT, GameCombSDK.SERVER_MAINLAND, "zh-cn", null);
		// Portrait picks the "-port" asset and shows it for 3 seconds; landscape keeps the plain
		// name.
		assertEquals("gclogo-port.png", impl.getLogos().get(0).assetsName);
		assertEquals(3, impl.getLogos().get(0).visibleSeconds);
		ImplTest land = new ImplTest();
		land.init(activity, "39", GameCombSDK.ORIENTATION_LANDSCAPE, GameCombSDK.SERVER_MAINLAND, "zh-cn", null);
		assertEquals("gclogo.png", land.getLogos().get(0).assetsName);
	}
}
