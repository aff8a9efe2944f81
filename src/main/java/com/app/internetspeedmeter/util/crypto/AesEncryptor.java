/*
 * Encrypts a string with AES/CBC/PKCS5Padding and returns the ciphertext as lowercase hex, which
 * is the form AesDecryptor's decrypt reads. Each encrypt call re-initializes the shared instance's
 * cipher in encrypt mode, using key and IV strings from EncriptionJni, then encodes the input as
 * UTF-8.
 */
package com.app.internetspeedmeter.util.crypto;

import com.app.internetspeedmeter.util.EncriptionJni;
import com.app.internetspeedmeter.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
	
	private static String ALGORITHM = "AES";
	private static AesEncryptor instance = null;
	
	private Cipher cipher = null;
	
	private AesEncryptor() {
		cipher = null;
	}

	public static AesEncryptor getInstance() {
		if (instance == null) {
			synchronized (AesEncryptor.class) {
				if (instance == null) {
					instance = new AesEncryptor();
				}
			}
		}
		return instance;
	}
	
	public void initCipher(String instanceName, String key, String iv) {
		try {
			cipher = Cipher.getInstance(instanceName);
			byte[] keyByte = HexUtils.getBytes(key, "utf-8");
			SecretKeySpec sKeySpec = new SecretKeySpec(keyByte, ALGORITHM);
			byte[] ivBts = HexUtils.getBytes(iv, "utf-8");
			IvParameterSpec ivSpec = new IvParameterSpec(ivBts);
			
			// initCipher logs and swallows its own errors, so a failed setup surfaces only when
			// doFinal throws inside encrypt.
			cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, ivSpec);
			
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public String encrypt(String data) {
		String hex = "";
		try {
			String ak = EncriptionJni.getAK();
			String ik = EncriptionJni.getIK();
			initCipher("AES/CBC/PKCS5Padding", ak, ik);

			byte[] inputData = HexUtils.getBytes(data, "utf-8");
			// PKCS5 padding rounds up to the next 16-byte block. A 5-byte input gives 16 bytes, or
			// 32 hex characters, and a 16-byte input gives 32 bytes.
			byte[] by = cipher.doFinal(inputData);
			
			hex = HexUtils.bytesToHexString(by);
		} catch(Exception e) {
			Logger.error(e.getMessage(), e);
		}
		// An empty string is returned whenever any step throws.
		return hex;
	}
	
}
