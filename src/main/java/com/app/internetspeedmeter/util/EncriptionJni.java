package com.app.internetspeedmeter.util;

/**
 * The AES key and IV that the request API server shares with the app, 16 bytes each.
 */
public class EncriptionJni {

	/**
	 * Each string is 16 ASCII characters, which is 16 bytes in any ASCII-compatible charset.
	 */
	public static String getAK() {
		return "ismRequestKey128";
	}

	public static String getIK() {
		return "ismRequestIv0128";
	}
}
