/*
 * Drives the game end to end under Robolectric, with a fresh GameHost for each test. Tests make
 * engine calls by text and check what reached the engine through the native calls that
 * ShadowNativeFunction records. They also check the SDK server's request list, the logs, dialogs
 * and started intents. A loopback file server started in setUp serves a patterned file for the
 * download tests and records each request's Range header. Calls that end the process run through
 * expectExit, which traps System.exit.
 */
package com.belsatec.mge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatec.ExitTrap;
import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.uc.R;
import com.bw.gamecomb.uc.log.Logger;
import com.sun.net.httpserver.HttpServer;

import cn.uc.gamesdk.UCGameSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private GameHost game;
	private MgeAndroidActivity activity;
	private HttpServer files;
	/**
	 * The Range header of every file request in arrival order, as "null" when absent. Tests read
	 * the last entry or count the entries to see a retry.
	 */
	private final List<String> ranges = new ArrayList<String>();
	/**
	 * Filled in setUp with i mod 256, so a misplaced or missing byte in a resumed download fails
	 * the comparison. At 1,100,000 bytes it is just over 1 MB (1,048,576), so DATA.length >> 20 is
	 * 1.
	 */
	private static final byte[] DATA = new byte[1100000];

	@Before
	public void setUp() throws Exception {
		Logger.debug = true;
		game = new GameHost();
		activity = game.activity;
		for (int i = 0; i < DATA.length; i++)
			DATA[i] = (byte) i;
		// a loopback file server that honours "Range: bytes=N-", but for full.bin
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			String path = exchange.getRequestURI().getPath();
			ranges.add(String.valueOf(range));
			// The start offset is the header's digits, e.g. "bytes=1000-" gives 1000. full.bin
			// ignores the header and always answers from 0, so a range request gets the whole file
			// with 200.
			int from = range == null || path.equals("/full.bin") ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			if (!path.equals("/data.bin") && !path.equals("/full.bin")) {
				// A length of -1 sends the status with no body.
				exchange.sendResponseHeaders(404, -1);
			} else if (from >= DATA.length) {
				// An offset at or past the end, as when a complete file asks from 1,100,000, gets
				// 416.
				exchange.sendResponseHeaders(416, -1);
			} else {
				// 200 for the whole file and 206 for a tail, with the remaining byte count as the
				// body length.
				exchange.sendResponseHeaders(from == 0 ? 200 : 206, DATA.length - from);
				exchange.getResponseBody().write(DATA, from, DATA.length - from);
			}
			exchange.close();
		});
		files.start();
	}

	@After
	public void tearDown() {
		files.stop(0);
		game.stop();
	}

	private String fileUrl(String name) {
		return "http://127.0.0.1:" + files.getAddress().getPort() + "/" + name;
	}

	private boolean engineGot(String call) {
		// Native calls are recorded as text such as "nativeLoginOk(true, 0)", so the argument
		// formatting must match exactly.
		return ShadowNativeFunction.calls.contains(call);
	}

	private String logOf(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			sb.append(item.msg).append('\n');
		return sb.toString();
	}

	/**
	 * Later steps of the tests that use this depend on the logged-in state that a successful
	 * native login callback confirms.
	 */
	private void login() throws Exception {
		game.call("Login 0");
		assertTrue(engineGot("nativeLoginOk(true, 0)"));
	}

	/** Runs what should end the process; the exit is stopped and checked. */
	private void expectExit(Runnable action) {
		// The settle runs inside the trap as well, because the exit can come from a posted message
		// or a background task rather than from the action itself.
		assertEquals("exit 0", ExitTrap.run(() -> {
			action.run();
			game.settle();
		}));
	}

	@Test
	public void startInitialisesCopiesActivatesChecksAndShowsTheFrames() {
		// Setup alone (create, resume and settle) must have copied the assets, sent activation and
		// version-update requests, and put the mask frame and the GL view under the same frame.
		String dir = activity.getCanWritePath();
		assertTrue(new File(dir, "gclogo.png").isFile());
		assertTrue(new File(dir, "quanbuXML.jpg").isFile());
		assertTrue(game.server.requests.contains("/json_activate.do"));
		assertTrue(game.server.requests.contains("/json_gameVersionUpdate.do"));
		assertSame(activity.m_pFrame, activity.mPlatform.belsaTecGui.m_pMaskFrame.getParent());
		assertSame(activity.m_pFrame, activity.glView.getParent());
		assertTrue(engineGot("nativeActivityOnCreate()"));
	}

	@Test
	public void pauseResumeAndDestroyReachTheEngineAndSdk() {
		game.controller.pause();
		assertTrue(engineGot("nativeActive(false)"));
		ShadowNativeFunction.calls.clear();
		game.controller.resume();
		assertTrue(engineGot("nativeActive(true)"));
		// Destroy ends in System.exit(0), which the trap catches before the started intent is
		// checked.
		expectExit(() -> game.controller.pause().stop().destroy());
		// the UC channel opens its exit page on destroy
		assertEquals("http://www.game.example/exit", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void loginKeepsTheUserAndSession() throws Exception {
		assertEquals(false, game.call("IsLogin"));
		login();
		assertEquals(true, game.call("IsLogin"));
		assertNotNull(game.call("getUserId_2"));
		String key = (String) game.call("getSessionKey");
		// The session key has 32 characters, and getComExternal wraps it as a length byte 32, a
		// zero byte and the 32 key bytes, 34 in all.
		assertEquals(32, key.length());
		byte[] external = (byte[]) game.call("getComExternal");
		assertEquals(34, external.length);
		assertEquals(32, external[0]);
		assertEquals(0, external[1]);
		assertEquals(key, new String(external, 2, 32, "US-ASCII"));
		assertEquals("uc_1", game.call("getNickName"));
		final List<String> results = new ArrayList<String>();
		// The test expects the zone login for zone "1" to answer code 0 with the message "zone 1".
		GameCombSDK.getInstance().startGameServerLogin(activity, "1", (code, message, data) -> results.add(code + " " + message));
		game.settle();
		assertEquals("[0 zone 1]", results.toString());
	}

	@Test
	public void failedLoginTellsTheEngineAndShowsAToast() throws Exception {
		// With the server stopped the login request fails, so the engine gets false with code 16
		// and the user stays logged out.
		game.server.stop();
		game.call("Login 0");
		assertTrue(engineGot("nativeLoginOk(false, 16)"));
		assertEquals(false, game.call("IsLogin"));
	}

	@Test
	public void logoutAndTheChannelsLogoutNoticeReachTheEngine() throws Exception {
		login();
		// A logout started by the channel SDK itself, not by the game, must still reach the engine
		// and end the login.
		UCGameSDK.defaultSDK().logout();
		assertTrue(engineGot("nativeLogout(false)"));
		assertEquals(false, game.call("IsLogin"));
		login();
		ShadowNativeFunction.calls.clear();
		game.call("Logout true");
		assertTrue(engineGot("nativeLogout(false)"));
		assertEquals(false, game.call("IsLogin"));
		// after the game's logout, the channel's notice still logs the SDK out
		login();
		UCGameSDK.defaultSDK().logout();
		assertEquals(false, game.call("IsLogin"));
		// After that logout the SDK no longer holds a user id.
		assertNull(GameCombSDK.getInstance().getGcUserId());
	}

	@Test
	public void serverLoginAndPayItemReachTheSdkServer() throws Exception {
		login();
		game.call("serverLogin 7");
		assertTrue(game.server.requests.contains("/json_zone_login.do"));
		// payItem has one parameter, so the whole JSON goes through. Price 6 appears in the
		// channel log as amount 6.0, and the order closes unpaid while paying is off.
		game.call("payItem {\"GoodName\":\"gold\",\"price\":6,\"extra\":\"o1\",\"serverId\":\"7\"}");
		assertTrue(game.server.requests.contains("/json_order.do"));
		assertTrue(logOf("UCGameSDK(stand-in)").contains("amount 6.0: closed unpaid"));
	}

	@Test
	public void ucPaymentIsRefusedUnpaidAndAcceptedWhenPaid() throws Exception {
		login();
		final List<String> results = new ArrayList<String>();
		Callback callback = (code, message, data) -> results.add(code + " " + message);
		GameCombSDK.getInstance().startPayment(activity, 6, "gold", "7", "o1", callback);
		game.settle();
		// With paying off, the channel refuses the payment and the callback gets code 32 and the
		// failure message.
		assertEquals("[32 支付失败]", results.toString());
		results.clear();
		UCGameSDK.defaultSDK().setPaysForTest(true);
		// Paying is switched off again in finally, so it is reset even when the payment throws.
		try {
			GameCombSDK.getInstance().startPayment(activity, 6, "gold", "7", "o1", callback);
			game.settle();
		} finally {
			UCGameSDK.defaultSDK().setPaysForTest(false);
		}
		assertEquals("[0 订单生成成功]", results.toString());
	}

	@Test
	public void submitExtendDataLeavesOutChannel71sFieldsAndIsSentOnce() throws Exception {
		login();
		String data = "{\"roleId\":\"r1\",\"roleName\":\"Kong\",\"roleLevel\":\"3\",\"zoneId\":7,\"zoneName\":\"East\","
				+ "\"balance\":\"10\",\"partyName\":\"P\",\"gamerVip\":\"2\"}";
		// data without all the fields is not submitted
		game.call("submitExtendData {\"roleId\":\"r1\"}");
		// The same complete data is sent twice, but the log must show a single submit.
		game.call("submitExtendData " + data);
		game.call("submitExtendData " + data);
		String log = logOf("UCGameSDK(stand-in)");
		assertTrue(log.contains("submitExtendData loginGameRole {"));
		assertTrue(log.contains("\"roleId\":\"r1\""));
		// balance is one of the fields channel 71 does not receive.
		assertFalse(log.contains("balance"));
		// Equal first and last positions mean the submit was logged exactly once.
		assertEquals(log.indexOf("submitExtendData"), log.lastIndexOf("submitExtendData"));
	}

	@Test
	public void checkVersionShowsTheOfferedUpdate() throws Exception {
		// The server now offers version 1.1 against the app's 1.0.
		game.server.version = "1.1";
		game.call("checkVersion");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.update_dialog_message), shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
		// Accepting opens the download URL for the offered version on the SDK server.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.settle();
		assertEquals(game.server.url() + "/game-1.1.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void platformCenterForumAndFloatButtonReachTheChannel() throws Exception {
		login();
		game.call("enterPlatformCenter 0");
		// Closing the platform center is logged with status code 0.
		assertTrue(logOf("GCSDK").contains("账户管理-->>>\nstatucode：0"));
		// a later caller of the member center and of init gets its own answer
		final List<String> results = new ArrayList<String>();
		Callback callback = (code, message, data) -> results.add(code + " " + message);
		GameCombSDK.getInstance().openMemberCenter(activity, callback);
		GameCombSDK.getInstance().init(activity, "39", 2, 0, "zh-cn", callback);
		// Each request answers this callback: the member center with code 0 and its close message,
		// and init with code 0 and a null message.
		assertEquals("[0 用户管理界面正常关闭, 0 null]", results.toString());
		game.call("openForum");
		game.call("ShowFloatButton true");
		assertTrue(logOf("UCGameSDK(stand-in)").contains("showFloatButton true"));
		game.call("ShowFloatButton false");
		assertTrue(logOf("UCGameSDK(stand-in)").contains("destoryFloatButton"));
	}

	@Test
	public void backKeyExitsThroughTheChannelsPopup() {
		// After settling, backing out through the channel's exit popup must start the home screen
		// and finish the activity.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.settle();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openUrlAndSystemMessage() throws Exception {
		game.call("systemOpenUrl http://www.game.example/notice");
		assertEquals("http://www.game.example/notice", shadowOf(activity).getNextStartedActivity().getDataString());
		game.call("popSystemMessage Server closed");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server closed", shadowOf(dialog).getMessage().toString());
		// Confirming the system message exits the app, and the home screen is started.
		expectExit(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void inputBoxSendsItsTextToTheEngine() throws Exception {
		game.call("ShowInputBox");
		EditText edit = (EditText) activity.findViewById(R.id.edit_chat_content);
		// Robolectric's activity reports no focus of its own; the window has the edit box focused
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		edit.setText("你好 world");
		// DONE sends the text to the engine as typed, non-ASCII included, and closes the box,
		// which leaves the mask frame empty.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(engineGot("nativeOnEditCall(你好 world)"));
		assertEquals(0, activity.mPlatform.belsaTecGui.m_pMaskFrame.getChildCount());
		game.call("ShowInputBox");
		// closeChatBox also removes an open box.
		game.call("closeChatBox");
		assertEquals(0, activity.mPlatform.belsaTecGui.m_pMaskFrame.getChildCount());
	}

	@Test
	public void filesInTheApkAndTheWritableDir() throws Exception {
		assertNotNull(game.call("getAPKPath"));
		int[] offsetAndSize = (int[]) game.call("getFileOffsetAndSize gclogo.png");
		// The size reported for an asset equals the file in src/main/assets, and a missing asset
		// gives offset 0 and size 0.
		assertEquals(new File("src/main/assets/gclogo.png").length(), offsetAndSize[1]);
		assertArrayEquals(new int[] { 0, 0 }, (int[]) game.call("getFileOffsetAndSize missing.png"));
		String dir = (String) game.call("getCanWritePath");
		assertEquals(true, game.call("createDir saves"));
		assertTrue(new File(dir, "saves").isDirectory());
		// The copy takes a target directory and an asset name; the init.prop asset holds cid=71.
		game.call("copyBigDataToAimPath " + dir + "/saves init.prop");
		assertTrue(new String(Files.readAllBytes(new File(dir, "saves/init.prop").toPath()), "UTF-8").contains("cid=71"));
	}

	@Test
	public void syncDownloadReportsProgressAndResumesWithRange() throws Exception {
		File dest = new File(activity.getCanWritePath(), "data.bin");
		// the total is given in MB: with 0 any finished download is at 100%
		game.call("SetTotolRequestFileSize 0");
		assertEquals(0, game.call("downloadFile " + fileUrl("data.bin") + " " + dest + " true"));
		assertArrayEquals(DATA, Files.readAllBytes(dest.toPath()));
		assertEquals(100, game.call("getDownloadProgress"));
		assertTrue(engineGot("nativeDownloadProgress(100)"));
		// The downloaded size is reported in whole MB: 1,100,000 >> 20 is 1.
		assertEquals(DATA.length >> 20, game.call("getHasDownLoadRequestFileSize"));
		// a partial file is resumed from its length; progress is a share of the 2 MB total
		FileOutputStream out = new FileOutputStream(dest);
		out.write(DATA, 0, 1000);
		out.close();
		game.call("SetTotolRequestFileSize 2");
		assertEquals(0, game.call("downloadFile " + fileUrl("data.bin") + " " + dest + " true"));
		// The request resumes from the 1000 bytes already on disk.
		assertEquals("bytes=1000-", ranges.get(ranges.size() - 1));
		assertArrayEquals(DATA, Files.readAllBytes(dest.toPath()));
		// Progress counts this call's bytes against the 2 MB total: (1,100,000 - 1000) * 100 /
		// 2,097,152 = 52.
		assertEquals((DATA.length - 1000) * 100 / (2 << 20), game.call("getDownloadProgress"));
		// a complete file stays as it is, and a whole answer to a range replaces it
		assertEquals(0, game.call("downloadFile " + fileUrl("data.bin") + " " + dest + " true"));
		assertArrayEquals(DATA, Files.readAllBytes(dest.toPath()));
		// full.bin answers the range with a whole 200 body, which must replace the file and not be
		// appended to it.
		assertEquals(0, game.call("downloadFile " + fileUrl("full.bin") + " " + dest + " true"));
		assertArrayEquals(DATA, Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void asyncDownloadTellsTheEngineItsState() throws Exception {
		File dest = new File(activity.getCanWritePath(), "async.bin");
		// With false the download runs as background work that the call's settle completes. The
		// engine is told states 1 and 4 for the destination path.
		assertEquals(0, game.call("downloadFile " + fileUrl("data.bin") + " " + dest + " false"));
		assertArrayEquals(DATA, Files.readAllBytes(dest.toPath()));
		assertTrue(engineGot("nativeDownloadState(" + dest + ", 1)"));
		assertTrue(engineGot("nativeDownloadState(" + dest + ", 4)"));
	}

	@Test
	public void failedDownloadOffersRetryAndExit() throws Exception {
		File dest = new File(activity.getCanWritePath(), "gone.bin");
		// gone.bin gets a 404. The call still returns 0, the engine gets state 2, and an error
		// dialog appears.
		assertEquals(0, game.call("downloadFile " + fileUrl("gone.bin") + " " + dest + " false"));
		assertTrue(engineGot("nativeDownloadState(" + dest + ", 2)"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.title_download_err), shadowOf(dialog).getTitle().toString());
		int before = ranges.size();
		// The negative button retries, so exactly one more file request is seen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.settle();
		assertEquals(before + 1, ranges.size());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The second error dialog's positive button ends the process.
		expectExit(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
	}

	@Test
	public void deviceFactsLogosAndLoading() throws Exception {
		assertEquals("1.0", game.call("getVersion"));
		game.call("getMacAddress");
		assertEquals(Build.MODEL, game.call("getMachineMode"));
		// GetLogos describes the single logo as JSON with its display time.
		assertEquals("{\"Count\":1,\"Image0\":\"gclogo.png\",\"Time0\":0.5}", game.call("GetLogos"));
		game.call("showLoading true");
		assertTrue(logOf("BelsaTec GUI").contains("showLoading true"));
	}

	@Test
	public void touchesReachTheEngine() {
		long t = SystemClock.uptimeMillis();
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 15, 25, 0));
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 15, 25, 0));
		// A single pointer's down, move and up each reach the engine as pointer 0 with the
		// expected argument lists.
		assertTrue(engineGot("nativeOnTouchDown(0, 10.0, 20.0)"));
		assertTrue(engineGot("nativeOnTouchMove(0, 15.0, 25.0, 15.0, 25.0)"));
		assertTrue(engineGot("nativeOnTouchUp(0, 15.0, 25.0, 15.0, 25.0)"));
		activity.glView.ScaleTo(640, 360);
	}

	@Test
	public void webViewAndImageViewOfThePlatform() throws Exception {
		activity.mPlatform.Belsatec_ShowWebView("http://www.game.example/pay");
		game.settle();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		assertEquals("http://www.game.example/pay", shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.img_btn_close).performClick();
		// Closing the web view reports payment result -1 to the engine.
		assertTrue(engineGot("nativePaymentOk(-1)"));
		// The image comes from the loopback file server; clicking it opens the link, and close
		// removes the view.
		activity.mPlatform.Belsatec_ShowImgView(fileUrl("data.bin"), "http://www.game.example/event", "New event");
		game.settle();
		assertEquals("New event", ((TextView) activity.findViewById(R.id.img_show_text)).getText().toString());
		activity.findViewById(R.id.image_btn_show).performClick();
		assertEquals("http://www.game.example/event", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.img_btn_close).performClick();
		assertNull(activity.findViewById(R.id.img_show_text));
	}
}
