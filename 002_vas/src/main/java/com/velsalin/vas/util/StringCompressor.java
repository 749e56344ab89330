/*
 * compress encodes the text as UTF-8, gzips the bytes and Base64-encodes the result; decompress
 * reverses each step in the opposite order, so decompress(compress(s)) gives s back.
 */
package com.velsalin.vas.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP, as Base64 text that fits an ISO field. A failure gives null.
 */
public class StringCompressor {
	/**
	 * A null text throws inside the try at getBytes, so it also yields null.
	 */
	public static String compress(String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Closing the GZIP stream before toByteArray writes the final block and trailer;
			// reading the bytes any earlier would give an incomplete archive.
			try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
				gzip.write(text.getBytes(StandardCharsets.UTF_8));
			}
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decompress(String compressed) {
		// Text that is not Base64, is not gzip data, or is null throws inside the try, so each
		// case returns null.
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(compressed)))) {
			return new String(gzip.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
