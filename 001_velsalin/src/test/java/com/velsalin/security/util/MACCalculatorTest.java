package com.velsalin.security.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class MACCalculatorTest {
	static final byte[] KEY = Cryptographer.hex2byte("0123456789ABCDEFFEDCBA9876543210");
	static final byte[] K1 = Arrays.copyOf(KEY, 8);
	// 28 bytes: the last block is padded
	static final byte[] MESSAGE = "7654321 Now is the time for ".getBytes(StandardCharsets.US_ASCII);

	// ANSI X9.9: the last block of DES-CBC under the first key, zero IV, over the padded message
	static byte[] cbcLast(byte[] padded) throws Exception {
		Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(K1, "DES"), new IvParameterSpec(new byte[8]));
		byte[] out = des.doFinal(padded);
		return Arrays.copyOfRange(out, out.length - 8, out.length);
	}

	// ANSI X9.19: single DES over all but the last block, triple DES (K1,K2,K1) over the last
	static byte[] retail(byte[] padded) throws Exception {
		int n = padded.length;
		byte[] h = n > 8 ? cbcLast(Arrays.copyOf(padded, n - 8)) : new byte[8];
		Cipher ede = Cipher.getInstance("DESede/CBC/NoPadding");
		ede.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Cryptographer.concat(KEY, K1), "DESede"), new IvParameterSpec(h));
		return ede.doFinal(Arrays.copyOfRange(padded, n - 8, n));
	}

	@Test
	public void mac1IsX99OverZeroPaddedMessage() throws Exception {
		byte[] padded = Arrays.copyOf(MESSAGE, 32);
		byte[] mac = new MACCalculator().mac1(MESSAGE, KEY);
		assertArrayEquals(cbcLast(padded), mac);
		// the published X9.9 example for this key and message
		assertEquals("F1D30F68", Cryptographer.byte2hex(mac).substring(0, 8));
	}

	@Test
	public void mac2IsX919OverZeroPaddedMessage() throws Exception {
		assertArrayEquals(retail(Arrays.copyOf(MESSAGE, 32)), new MACCalculator().mac2(MESSAGE, KEY));
	}

	@Test
	public void mac3PadsWith80EvenAFullBlock() throws Exception {
		byte[] padded = Arrays.copyOf(MESSAGE, 32);
		padded[28] = (byte) 0x80;
		assertArrayEquals(retail(padded), new MACCalculator().mac3(MESSAGE, KEY));

		byte[] full = Arrays.copyOf(MESSAGE, 24);
		byte[] fullPadded = Arrays.copyOf(full, 32);
		fullPadded[24] = (byte) 0x80;
		assertArrayEquals(retail(fullPadded), new MACCalculator().mac3(full, KEY));
	}
}
