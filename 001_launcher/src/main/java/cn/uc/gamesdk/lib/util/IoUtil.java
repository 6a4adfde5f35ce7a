/*
 * Small stream helpers: one reads a whole stream as UTF-8 text, the other closes a stream without
 * throwing.
 */
package cn.uc.gamesdk.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtil {
	/**按UTF-8读取整个输入流*/
	public static String readString(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		// read returns -1 at end of stream, which ends the loop. The input stream is left open for
		// the caller to close.
		while ((length = input.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		return out.toString("UTF-8");
	}

	public static void closeQuietly(Closeable closeable) {
		// A null argument is accepted and does nothing.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
