/*
 * Stand-in of the GameComb SDK server, which cannot be had here: a plain HTTP server on 127.0.0.1
 * (ephemeral port) that speaks the same encrypted JSON as BaseApi and keeps accounts, orders,
 * balances and records in memory.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.*;
import com.bw.gamecomb.lite.util.JsonCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServerStub implements HttpHandler {
	public static final int PAGE_SIZE = 10;

	private final HttpServer server;
	/** The paths that were posted, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The game version this server offers; an update is offered to any other version. */
	public volatile String version = "1.0";

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, Integer> numIds = new HashMap<String, Integer>();
	private final Map<String, Integer> balances = new HashMap<String, Integer>();
	private final Map<String, List<OrderItem>> orders = new HashMap<String, List<OrderItem>>();
	private final Map<String, List<ConsumeItem>> consumes = new HashMap<String, List<ConsumeItem>>();
	/** The channel user of each channel token given, numbered as they come. */
	private final Map<String, String> channelUsers = new HashMap<String, String>();
	private int nextId = 1000;

	public SdkServerStub() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Points the SDK (test mode) at this server. */
	public SdkServerStub use() {
		BaseApi.testServerUrl = url();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds yuan to a user's balance, as a paid charge would. */
	public synchronized void credit(String userId, int yuan) {
		balances.put(userId, balance(userId) + yuan);
	}

	private int balance(String userId) {
		Integer b = balances.get(userId);
		return b == null ? 0 : b;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static <T> List<T> page(List<T> all, int pid) {
		int from = Math.max(pid - 1, 0) * PAGE_SIZE;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
	}

	private static <T extends CommnResp> T resp(T r, int code, String msg) {
		r.setCode(code);
		r.setMsg(msg);
		return r;
	}

	private void addAccount(String userId, String password) {
		passwords.put(userId, password);
		numIds.put(userId, nextId++);
	}

	private static String newSign() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private synchronized GameLoginResp loginOrCreate(String userId, String password, GameLoginResp r) {
		if (!passwords.containsKey(userId)) {
			addAccount(userId, password);
		} else if (!passwords.get(userId).equals(password)) {
			return resp(r, 10024, "wrong password");
		}
		r.setUserNumId(numIds.get(userId));
		r.setSign(newSign());
		return resp(r, 10023, "login ok");
	}

	synchronized CommnResp answer(String path, String body) throws Exception {
		if (path.equals("/json_activate.do")) {
			return resp(new GameActivtionResp(), 10062, "activated");
		} else if (path.equals("/json_register.do")) {
			GameRegReq req = (GameRegReq) JsonCodec.fromJson(body, GameRegReq.class);
			GameRegResp r = new GameRegResp();
			if (req.getUserId() == null || passwords.containsKey(req.getUserId()))
				return resp(r, 10013, "account exists");
			addAccount(req.getUserId(), req.getPassword());
			r.setUserNumId(numIds.get(req.getUserId()));
			r.setSign(newSign());
			return resp(r, 10012, "registered");
		} else if (path.equals("/json_login.do")) {
			GameLoginReq req = (GameLoginReq) JsonCodec.fromJson(body, GameLoginReq.class);
			String token = req.getExtra() == null ? null : req.getExtra().get("token");
			if (token == null)
				return loginOrCreate(req.getUserId(), req.getPassword(), new GameLoginResp());
			// a channel login: the token names the channel user, whose account is <channelType>_<id>
			String channelType = req.getExtra().get("channelType");
			if (!channelUsers.containsKey(token))
				channelUsers.put(token, String.valueOf(channelUsers.size() + 1));
			String channelUserId = channelUsers.get(token);
			Map<String, String> extra = new HashMap<String, String>();
			extra.put("channelUserId", channelUserId);
			extra.put("channelUserName", channelType + " player " + channelUserId);
			GameLoginResp r = new GameLoginResp();
			r.setExtra(extra);
			return loginOrCreate(channelType + "_" + channelUserId, token, r);
		} else if (path.equals("/json_zone_login.do")) {
			GameServerLoginReq req = (GameServerLoginReq) JsonCodec.fromJson(body, GameServerLoginReq.class);
			if (!passwords.containsKey(req.getUserId()))
				return resp(new GameServerLoginResp(), 10091, "unknown user");
			return resp(new GameServerLoginResp(), 10090, "zone " + req.getGameServerZone());
		} else if (path.equals("/json_gameVersionUpdate.do")) {
			GameUpdateReq req = (GameUpdateReq) JsonCodec.fromJson(body, GameUpdateReq.class);
			GameUpdateResp r = new GameUpdateResp();
			if (!version.equals(req.getVersion())) {
				r.setFlag(1);
				r.setVersion(version);
				r.setDownLoadUrl(url() + "/game-" + version + ".apk");
				return resp(r, 0, "version " + version);
			}
			return resp(r, 0, "up to date");
		} else if (path.equals("/json_order.do")) {
			PayReq req = (PayReq) JsonCodec.fromJson(body, PayReq.class);
			OrderItem item = new OrderItem();
			item.setBwOrderId("BW" + (nextId++));
			item.setOrderId(req.getOrderId());
			item.setRechargeAmount(req.getRechargeAmount());
			item.setTime(now());
			if (!orders.containsKey(req.getUserId()))
				orders.put(req.getUserId(), new ArrayList<OrderItem>());
			orders.get(req.getUserId()).add(item);
			PayResp r = new PayResp();
			r.setBwOrderId(item.getBwOrderId());
			r.setNotifyUrl(url() + "/notify");
			return resp(r, 0, "order " + req.getProduct() + " " + req.getConsumeAmount());
		} else if (path.equals("/json_consume.do")) {
			BuyReq req = (BuyReq) JsonCodec.fromJson(body, BuyReq.class);
			int value = Integer.parseInt(req.getConsumeValue());
			BuyResp r = new BuyResp();
			if (balance(req.getUserId()) < value) {
				r.setBalance(String.valueOf(balance(req.getUserId())));
				return resp(r, 10031, "balance too low");
			}
			balances.put(req.getUserId(), balance(req.getUserId()) - value);
			ConsumeItem item = new ConsumeItem();
			item.setConsumeId(req.getConsumeId());
			item.setConsumeValue(req.getConsumeValue());
			item.setTime(now());
			if (!consumes.containsKey(req.getUserId()))
				consumes.put(req.getUserId(), new ArrayList<ConsumeItem>());
			consumes.get(req.getUserId()).add(item);
			r.setBalance(String.valueOf(balance(req.getUserId())));
			return resp(r, 0, "consumed");
		} else if (path.equals("/json_getAccountBalance.do")) {
			BalanceReq req = (BalanceReq) JsonCodec.fromJson(body, BalanceReq.class);
			BalanceResp r = new BalanceResp();
			r.setBalance(String.valueOf(balance(req.getUserId())));
			return resp(r, 0, "balance");
		} else if (path.equals("/json_payrecord.do")) {
			ChargeRecordReq req = (ChargeRecordReq) JsonCodec.fromJson(body, ChargeRecordReq.class);
			List<OrderItem> all = orders.containsKey(req.getUserId()) ? orders.get(req.getUserId()) : new ArrayList<OrderItem>();
			ChargeRecordResp r = new ChargeRecordResp();
			r.setTotalNum(all.size());
			r.setOrderItemList(page(all, req.getPid()));
			return resp(r, 0, "charge records");
		} else if (path.equals("/json_consumerecord.do")) {
			ConsumeRecordReq req = (ConsumeRecordReq) JsonCodec.fromJson(body, ConsumeRecordReq.class);
			List<ConsumeItem> all = consumes.containsKey(req.getUserId()) ? consumes.get(req.getUserId()) : new ArrayList<ConsumeItem>();
			ConsumeRecordResp r = new ConsumeRecordResp();
			r.setTotalNum(all.size());
			r.setConsumeItemList(page(all, req.getPid()));
			return resp(r, 0, "consume records");
		} else if (path.equals("/json_payResultRetransmit.do")) {
			PayResultRetransmitReq req = (PayResultRetransmitReq) JsonCodec.fromJson(body, PayResultRetransmitReq.class);
			for (List<OrderItem> list : orders.values())
				for (OrderItem item : list)
					if (item.getBwOrderId().equals(req.getBwOrderId()))
						return resp(new PayResultRetransmitResp(), 0, "retransmitted");
			return resp(new PayResultRetransmitResp(), 10041, "unknown order");
		}
		return null;
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				bos.write(buf, 0, n);
			String body = new String(BaseApi.decrypt(bos.toByteArray()), "UTF-8");
			System.out.println("[sdk server] " + path + " " + body);
			CommnResp r = answer(path, body);
			if (r == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				String json = JsonCodec.toJson(r);
				System.out.println("[sdk server] -> " + json);
				byte[] out = BaseApi.encrypt(json.getBytes("UTF-8"));
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}
}
