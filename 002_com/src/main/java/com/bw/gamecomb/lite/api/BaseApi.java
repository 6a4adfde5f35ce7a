/*
 * Provides the shared transport for every API class. post serialises a request to JSON, encrypts
 * it, sends it through HttpClient2 to a URL chosen from SdkConfig's region and test flag, then
 * decrypts the reply and parses it into the given response class. Subclasses call post and then
 * read code and message, which post also fills when the call succeeds.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.SdkConfig;
import com.bw.gamecomb.lite.util.CryptoUtil;
import com.bw.gamecomb.lite.util.HttpClient2;
import com.bw.gamecomb.lite.util.JsonCodec;
import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;
import com.bw.gamecomb.uc.log.Logger;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.Map;

public abstract class BaseApi {

	/**
	 * Region indexes past the four server URLs fall back to index 0, and test mode ignores the
	 * region altogether.
	 */
	private String buildUrl(String url) {
		int regionIndex = SdkConfig.getInstance().getRegionIndex();
		if (regionIndex >= serverUrls.length)
			regionIndex = 0;
		return SdkConfig.getInstance().isTestMode() ? (testServerUrl + url) : (serverUrls[regionIndex] + url);
	}

	private static final String[] serverUrls = { "http://management.sdkserver.example", "http://en.management.sdkserver.example",
			"http://us.management.sdkserver.example", "http://tw.management.sdkserver.example", };

	public static String testServerUrl = "http://203.0.113.10:4086";

	/**
	 * These hold the last result code and message, and each subclass overwrites them after its own
	 * call.
	 */
	protected int code;
	protected String message;

	static byte[] encrypt(byte[] data) throws GeneralSecurityException {
		// Inner encoding runs first and outer second, and decrypt undoes them in reverse order, so
		// the two methods must stay mirrored.
		byte[] p = CryptoUtil.encodeInner(data, 0, data.length);
		return CryptoUtil.encodeOuter(p, 0, p.length);
	}

	static byte[] decrypt(byte[] data) throws GeneralSecurityException {
		byte[] p = CryptoUtil.decodeOuter(data, 0, data.length);
		return CryptoUtil.decodeInner(p, 0, p.length);
	}

	protected int getCode() {
		return code;
	}

	// Returns null when the server does not answer with HTTP 200 or the call fails
	protected CommnResp post(String url, CommnReq req, Class respCls) {
		CommnResp resp = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			String reqBody = JsonCodec.toJson(req);
			Logger.log("[REQUEST-->]" + url);
			byte[] reqData = encrypt(reqBody.getBytes("UTF-8"));
			Map reqHeaders = new Hashtable();
			String language = SdkConfig.getInstance().getLanguage();
			// Accept-Language is sent only when a non-empty language was set through
			// SdkConfig.setRegion.
			if (language != null && language.length() > 0)
				reqHeaders.put("Accept-Language", language);
			reqHeaders.put("Content-Type", "application/octet-stream");
			int status = HttpClient2.post(buildUrl(url), reqHeaders, reqData, bos);
			if (status == 200) {
				// The body is decoded with the same two layers as encrypt, in reverse, before JSON
				// parsing.
				String respBody = new String(decrypt(bos.toByteArray()), "UTF-8");
				Logger.log("[RESPONSE-->]" + url);
				resp = (CommnResp) JsonCodec.fromJson(respBody, respCls);
				code = resp.getCode();
				message = resp.getMsg();
			}
			bos.close();
		} catch (Exception e) {
			if (Logger.debug)
				e.printStackTrace();
		}
		return resp;
	}

	public String getMessage() {
		return message;
	}

}
