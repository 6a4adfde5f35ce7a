/*
 * Encodes protocol payloads in two layers: AES for the inner layer, and single-line Base64 for the
 * outer. Sending applies encodeInner and then encodeOuter; receiving undoes them with decodeOuter
 * and then decodeInner. Each method works on the slice data[off, off+len).
 */
package com.bw.gamecomb.lite.util;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wire encoding of the SDK protocol: the inner layer is AES with the protocol's key, the outer
 * layer Base64 text.
 */
public class CryptoUtil {
	private static final byte[] KEY = "bw.gamecomb.lite".getBytes();

	private static byte[] aes(int mode, byte[] data, int off, int len) throws GeneralSecurityException {
		// ECB with PKCS5 padding always adds padding, so output is the input rounded up to the
		// next multiple of 16: 20 bytes give 32, and 16 bytes also give 32.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// A new Cipher is built for each call, so callers on different threads never share one.
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data, off, len);
	}

	public static byte[] encodeInner(byte[] data, int off, int len) throws GeneralSecurityException {
		return aes(Cipher.ENCRYPT_MODE, data, off, len);
	}

	public static byte[] decodeInner(byte[] data, int off, int len) throws GeneralSecurityException {
		// Throws a GeneralSecurityException such as BadPaddingException when the input isn't a
		// whole number of blocks or its padding doesn't match.
		return aes(Cipher.DECRYPT_MODE, data, off, len);
	}

	public static byte[] encodeOuter(byte[] data, int off, int len) throws GeneralSecurityException {
		// NO_WRAP leaves out line breaks, so the output is one unbroken line.
		return Base64.encode(data, off, len, Base64.NO_WRAP);
	}

	public static byte[] decodeOuter(byte[] data, int off, int len) throws GeneralSecurityException {
		try {
			return Base64.decode(data, off, len, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			// Base64 reports bad input with IllegalArgumentException. Wrapping it lets callers
			// handle failures from both layers through one GeneralSecurityException.
			throw new GeneralSecurityException("bad encoding", e);
		}
	}
}
