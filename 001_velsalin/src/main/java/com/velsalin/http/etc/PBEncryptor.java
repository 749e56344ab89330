package com.velsalin.http.etc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption of the wire fields: the key is the password, the result Base64 text.
 * Either method returns null when its text can't be encrypted or opened with that key.
 */
public class PBEncryptor {
	private static final String ALGORITHM = "PBEWithMD5AndDES";
	private static final byte[] SALT = { (byte) 0x5A, (byte) 0x31, (byte) 0xC4, (byte) 0x07, (byte) 0x9E, (byte) 0x62, (byte) 0xB8, (byte) 0x13 };
	private static final int ITERATIONS = 23;

	private Cipher cipher(int mode, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, factory.generateSecret(new PBEKeySpec(key.toCharArray())), new PBEParameterSpec(SALT, ITERATIONS));
		return cipher;
	}

	public String PBEncrypt(String text, String key) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	public String PBDecrypt(String text, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
