/*
 * Converts between byte arrays and lowercase hex strings for the AES helpers, and turns strings
 * into bytes without throwing.
 */
package com.app.internetspeedmeter.util.crypto;

public class HexUtils {

	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
			'b', 'c', 'd', 'e', 'f' };
	
	public static byte[] getBytes(String str, String encode) {
		byte[] bytes = null;
		try {
			bytes = str.getBytes(encode);
		} catch (Exception e) {
			// Covers an unknown encoding name and also a null str, which then yields an empty
			// array.
			bytes = new byte[0];
		}
		return bytes;
	}
	
	private static byte hexCharToNibble(char ch) {
		if (ch >= '0' && ch <= '9') {
			return (byte) (ch - '0');
		} else if (ch >= 'a' && ch <= 'f') {
			return (byte) (ch - 'a' + 10);
		} else if (ch >= 'A' && ch <= 'F') {
			return (byte) (ch - 'A' + 10);
		} else {
			// Any non-hex character counts as 0, so "zz" decodes to byte 0 without an error.
			return 0;
		}
	}

	public static byte[] hexStringToBytes(String hex) {
		byte[] bytesData = null;
		if (hex == null || hex.equals("")) {
			bytesData = new byte[0];
		} else {
			// An odd length drops the last character. For example, "a1f" has length 3 and so gives
			// one byte, 0xa1.
			int dataLen = hex.length() / 2;
			bytesData = new byte[dataLen];

			char char1 = 0;
			char char2 = 0;
			for (int i = 0; i < bytesData.length; i++) {
				char1 = hex.charAt(2 * i);
				char2 = hex.charAt(2 * i + 1);

				byte b1 = hexCharToNibble(char1);
				byte b2 = hexCharToNibble(char2);
				// For example, "ff" gives 15*16+15 = 255, which is stored as byte -1.
				bytesData[i] = (byte) (b1 * 16 + b2);
			}
		}
		return bytesData;
	}

	public static String bytesToHexString(byte[] data) {
		String hex = "";
		if (data == null || data.length == 0) {
			hex = "";
		} else {
			char[] hexChars = new char[data.length * 2];
			byte b;
			for (int i = 0; i < data.length; i++) {
				b = data[i];
				hexChars[i * 2 + 1] = HEX_CHARS[b & 0x0F];
				// b is widened to int with its sign, so for -1 the shift leaves ones above bit 3.
				// The byte cast and the mask keep only the high nibble, 0xf, so -1 becomes "ff".
				hexChars[i * 2] = HEX_CHARS[(byte) (b >>> 4) & 0x0F];
			}
			hex = new String(hexChars);
		}
		return hex;
	}
}
