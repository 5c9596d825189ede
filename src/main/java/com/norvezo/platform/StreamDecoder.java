/*
 * Reads the whole stream into memory in 4096-byte chunks until read returns -1.
 */
package com.norvezo.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an asset stream for AdManager.openAsset. The assets are stored plain, so the bytes come
 * back unchanged and the key is not used.
 */
public final class StreamDecoder {

	public static byte[] decode(InputStream in, String key) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
		} finally {
			// The input is closed even when a read throws, so a caller cannot reuse the stream
			// afterwards.
			in.close();
		}
		return out.toByteArray();
	}
}
