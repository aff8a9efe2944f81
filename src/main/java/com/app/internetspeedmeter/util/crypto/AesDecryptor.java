/*
 * Decrypts hex-encoded AES/CBC/PKCS5Padding ciphertext into a UTF-8 string, through one lazily
 * created shared instance. Each decrypt call rebuilds the cipher with initCipher, using key and IV
 * strings from EncriptionJni. It then hex-decodes the input with HexUtils and runs doFinal.
 */
package com.app.internetspeedmeter.util.crypto;

import com.app.internetspeedmeter.util.EncriptionJni;
import com.app.internetspeedmeter.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	
	private static String ALGORITHM = "AES";
	private static AesDecryptor instance = null;
	
	private Cipher cipher = null;
	
	private AesDecryptor() {
		cipher = null;
	}

	public static AesDecryptor getInstance() {
		if (instance == null) {
			synchronized (AesDecryptor.class) {
				if (instance == null) {
					instance = new AesDecryptor();
				}
			}
		}
		return instance;
	}
	
	public void initCipher(String instanceName, String key, String iv) {
		try {
			cipher = Cipher.getInstance(instanceName);
			
			// The key and IV are the UTF-8 bytes of the given strings, not hex-decoded. AES needs
			// a 16-, 24- or 32-byte key, and CBC needs a 16-byte IV.
			byte[] keyByte = HexUtils.getBytes(key, "utf-8");
			SecretKeySpec sKeySpec = new SecretKeySpec(keyByte, ALGORITHM);
			byte[] ivBts = HexUtils.getBytes(iv, "utf-8");
			IvParameterSpec ivSpec = new IvParameterSpec(ivBts);

			cipher.init(Cipher.DECRYPT_MODE, sKeySpec, ivSpec);
			
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	public String decrypt(String data) {
		String res = "";
		try {
			String ak = EncriptionJni.getAK();
			String ik = EncriptionJni.getIK();
			initCipher("AES/CBC/PKCS5Padding", ak, ik);
			byte[] inputData = HexUtils.hexStringToBytes(data);
			byte[] by = cipher.doFinal(inputData);
			res = new String(by, "utf-8");
		} catch(Exception e) {
			// Any failure, such as wrong padding or a ciphertext length that is not a multiple of
			// 16 bytes, is logged and yields an empty string.
			Logger.error(e.getMessage(), e);
		}
		return res;
	}
	
}
