/*
 * Exercises the SDK's HTTP APIs against SdkServerStub on loopback. setUp starts the server and
 * initialises SdkConfig with game 39, channel 71 and region 0, and tearDown stops the server. Each
 * test calls one API and checks its result code and the fields parsed from the answer. Further
 * tests cover how an AsyncTask reports a server that is down, how the loading message is chosen by
 * language and region, and JsonSerializer's output for a small bean.
 */
package com.bw.gamecomb.lite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsatec.mge.GameHost;
import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.json.JsonSerializer;
import com.bw.gamecomb.lite.model.CommnResp;
import com.bw.gamecomb.lite.model.GameUpdateResp;
import com.bw.gamecomb.lite.task.BwActivationTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LiteApiTest {
	private SdkServerStub server;

	@Before
	public void setUp() throws Exception {
		server = new SdkServerStub().use();
		SdkConfig.getInstance().init2(RuntimeEnvironment.getApplication(), "39", "71", true);
		SdkConfig.getInstance().setRegion(0, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds an order of 600 for the given user. The order id is "G39" plus the user name, so each
	 * user gets a distinct id.
	 */
	private PayParams order(String user) {
		PayParams params = new PayParams();
		params.gameId = "39";
		params.channelId = "71";
		params.userName = user;
		params.productName = "gold";
		params.amount = 600;
		params.rechargeAmount = 600;
		params.gameServer = "s1";
		params.extraData = "x1";
		params.orderId = "G39" + user;
		return params;
	}

	@Test
	public void registerThenLoginAndAWrongPassword() throws Exception {
		RegisterApi register = new RegisterApi();
		// The first registration of a name gets 10012 and a repeat of it gets 10013.
		assertEquals(10012, register.register("alice", "pw", "39", "71", null));
		assertTrue(register.getUserNumId() > 0);
		assertEquals(10013, new RegisterApi().register("alice", "pw", "39", "71", null));
		LoginApi login = new LoginApi();
		assertEquals(10023, login.login("alice", "pw", "39", "71", null));
		// Login returns the same numeric user id that registration gave.
		assertEquals(register.getUserNumId(), login.getUserNumId());
		assertNotNull(login.getSign());
		LoginApi wrong = new LoginApi();
		assertEquals(10024, wrong.login("alice", "other", "39", "71", null));
		assertEquals("wrong password", wrong.getMessage());
		// a backslash and a line break travel in the request body: "a\z" is not "az"
		assertEquals(10012, new RegisterApi().register("dave", "a\\z\nb", "39", "71", null));
		assertEquals(10023, new LoginApi().login("dave", "a\\z\nb", "39", "71", null));
		// The password without the backslash is refused with the same code as a wrong password.
		assertEquals(10024, new LoginApi().login("dave", "az\nb", "39", "71", null));
	}

	@Test
	public void activationAndZoneLogin() throws Exception {
		assertEquals(10062, new ActivationApi().activate("39", "71"));
		// A zone login for a user who has not logged in gets 10091, and after a login it gets
		// 10090.
		assertEquals(10091, new GameServerLoginApi().loginGameServer("39", "71", "bob", "s1"));
		new LoginApi().login("bob", "pw", "39", "71", null);
		assertEquals(10090, new GameServerLoginApi().loginGameServer("39", "71", "bob", "s1"));
	}

	@Test
	public void updateIsOfferedOnlyWithADownloadUrl() throws Exception {
		UpdateApi same = new UpdateApi();
		// An unchanged version gives -4 and leaves downloadUrl null.
		assertEquals(-4, same.checkUpdate("39", "71", "1.0"));
		assertNull(same.downloadUrl);
		server.version = "1.1";
		UpdateApi newer = new UpdateApi();
		assertEquals(7, newer.checkUpdate("39", "71", "1.0"));
		assertEquals(1, newer.flag);
		assertEquals("1.1", newer.version);
		assertEquals(server.url() + "/game-1.1.apk", newer.downloadUrl);
		server.stop();
		// Replaces the server with one that answers every request with flag 1 and the text "null"
		// as download URL. No update may be offered for it, so the result is still -4.
		server = new SdkServerStub() {
			@Override
			synchronized CommnResp answer(String path, String body) throws Exception {
				GameUpdateResp r = new GameUpdateResp();
				r.setFlag(1);
				r.setDownLoadUrl("null");
				return r;
			}
		}.use();
		assertEquals(-4, new UpdateApi().checkUpdate("39", "71", "1.0"));
	}

	@Test
	public void orderIsKeptAsAChargeRecord() throws Exception {
		PayApi pay = new PayApi();
		// Paying through the "Test" channel gives 20 and an order id starting with "BW".
		assertEquals(20, pay.pay("Test", order("carol")));
		assertTrue(pay.getBwOrderId().startsWith("BW"));
		assertEquals(server.url() + "/notify", pay.getNotifyUrl());
		ChargeRecordApi records = new ChargeRecordApi();
		// The new order appears as the user's only charge record on page 1, with the same id and
		// amount.
		assertEquals(0, records.queryChargeRecords("carol", 1));
		assertEquals(1, records.getTotalNum());
		assertEquals(pay.getBwOrderId(), records.getItems().get(0).getBwOrderId());
		assertEquals(600, records.getItems().get(0).getRechargeAmount());
	}

	@Test
	public void consumeIsRefusedAtBalanceZeroAndAcceptedAfterACredit() throws Exception {
		BuyApi refused = new BuyApi();
		// Consuming 500 at a zero balance is refused, and the answer reports balance 0.
		assertEquals(10031, refused.consume("39", "71", "dave", 500, "s1", "x", null));
		assertEquals(0, refused.getBalanceCents());
		// A credit of 8 adds 800 cents, so consuming 500 leaves 300. The record shows the
		// consumption as "5", i.e. 500 cents in whole units.
		server.credit("dave", 8);
		BuyApi accepted = new BuyApi();
		assertEquals(0, accepted.consume("39", "71", "dave", 500, "s1", "x", null));
		assertEquals(300, accepted.getBalanceCents());
		BalanceApi balance = new BalanceApi();
		assertEquals(0, balance.queryBalance("dave"));
		assertEquals(300, balance.getBalanceCents());
		ConsumeRecordApi records = new ConsumeRecordApi();
		assertEquals(0, records.queryConsumeRecords("dave", 1));
		assertEquals(1, records.getTotalNum());
		assertEquals("5", records.getItems().get(0).getConsumeValue());
	}

	@Test
	public void payResultRetransmitNeedsAKnownOrder() throws Exception {
		PayApi pay = new PayApi();
		pay.pay("Test", order("erin"));
		// Retransmitting succeeds for the order just made and is refused with 10041 for an unknown
		// order id.
		assertEquals(0, new PayResultRetransmitApi().retransmitPayResult("erin", "39", "71", pay.getBwOrderId(), "sn1", 1, "0",
				pay.getNotifyUrl(), null));
		assertEquals(10041, new PayResultRetransmitApi().retransmitPayResult("erin", "39", "71", "BW0", "sn1", 1, "0", null, null));
	}

	@Test
	public void aServerThatIsDownReachesTheListenerAsMinusOne() {
		server.stop();
		// As in GameHost, the task's background work waits on a paused executor until settle()
		// runs it.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		final int[] result = { 0 };
		new BwActivationTask(RuntimeEnvironment.getApplication(), new BwActivationTask.ActivationListener() {
			@Override
			public void onFinished(int error, String message) {
				result[0] = error;
			}
		}).execute();
		GameHost.settle(background);
		// The connection failure reaches the listener as error -1.
		assertEquals(-1, result[0]);
	}

	@Test
	public void loadingMessageFollowsLanguageThenRegion() {
		SdkConfig config = SdkConfig.getInstance();
		// Region 2 gives the English message and region 3 the traditional Chinese one.
		config.setRegion(2, null);
		assertEquals("Loading...", config.getLoadingMessage());
		config.setRegion(3, null);
		assertEquals("處理中,請稍候...", config.getLoadingMessage());
		// An out-of-range region falls back to index 0 and its simplified Chinese message.
		config.setRegion(-5, null);
		assertEquals(0, config.getRegionIndex());
		assertEquals("处理中,请稍候...", config.getLoadingMessage());
		// A given language wins over the region: "en-us" gives English with region 3, and "zh-tw"
		// gives traditional Chinese with region 1.
		config.setRegion(3, "en-us");
		assertEquals("Loading...", config.getLoadingMessage());
		config.setRegion(1, "zh-tw");
		assertEquals("處理中,請稍候...", config.getLoadingMessage());
	}

	/**
	 * The getters cover a quote that needs escaping, a nested map holding a list of mixed types,
	 * an empty list and a null value.
	 */
	public static class Bean {
		public String getName() {
			return "say \"hi\"";
		}

		public Map<String, Object> getMap() {
			Map<String, Object> inner = new LinkedHashMap<String, Object>();
			inner.put("n", 1);
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("inner", inner);
			map.put("list", Arrays.asList("a", 2));
			return map;
		}

		public List<String> getEmpty() {
			return new ArrayList<String>();
		}

		public String getMissing() {
			return null;
		}
	}

	@Test
	public void jsonSerializerEscapesQuotesAndNestsMapsAndLists() throws Exception {
		String json = new JsonSerializer().serialize(new Bean());
		org.json.JSONObject parsed = new org.json.JSONObject(json);
		assertEquals("say \"hi\"", parsed.getString("name"));
		assertEquals(1, parsed.getJSONObject("map").getJSONObject("inner").getInt("n"));
		assertEquals("[\"a\",2]", parsed.getJSONObject("map").getJSONArray("list").toString());
		assertEquals(0, parsed.getJSONArray("empty").length());
		// A null property is left out, and so is getClass().
		assertTrue(!parsed.has("missing") && !parsed.has("class"));
	}
}
