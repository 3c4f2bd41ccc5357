/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.ixrirel.mobile.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5HashUtil {
	// UTF-8 字节的 MD5，32 位小写十六进制
	public static String hashCode(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					source.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints as ff;
				// %02x pads 10 to 0a, keeping two characters per byte.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
