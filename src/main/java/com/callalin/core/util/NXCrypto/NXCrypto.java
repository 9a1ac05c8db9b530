package com.callalin.core.util.NXCrypto;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.util.NXByteUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Bolt 서버와 주고받는 본문과 헤더의 암호화.
 * NONE 은 그대로, COMMON 은 공통 키, NPSN 은 npsn 에서 만든 키, NXCOMSIGNUP 은 가입 페이지 키로
 * AES/CBC 암호화한다. 암호문은 IV(16 byte) 뒤에 붙는다.
 */
public class NXCrypto {
	private static final String COMMON_CRYPTO_KEY = "COMMON_CRYPTO_KEY_PLACEHOLDER";
	private static final String NPSN_CRYPTO_KEY = "NPSN_CRYPTO_KEY_PLACEHOLDER";
	private static final String NXCOM_SIGNUP_CRYPTO_KEY = "NXCOM_SIGNUP_CRYPTO_KEY_PLACEHOLDER";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public byte[] encrypt(byte[] plain, NXToyCryptoType cryptoType, long key) {
		if (plain == null || cryptoType == null || cryptoType == NXToyCryptoType.NONE) {
			return plain;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(cryptoType, key), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plain);
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return out;
		} catch (Exception e) {
			throw new IllegalStateException("encrypt failed: " + e, e);
		}
	}

	public byte[] decrypt(byte[] encrypted, NXToyCryptoType cryptoType, long key) {
		if (encrypted == null || cryptoType == null || cryptoType == NXToyCryptoType.NONE) {
			return encrypted;
		}
		if (encrypted.length < IV_LENGTH) {
			throw new IllegalArgumentException("decrypt failed: too short");
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, makeKey(cryptoType, key), new IvParameterSpec(encrypted, 0, IV_LENGTH));
			return cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
		} catch (Exception e) {
			throw new IllegalArgumentException("decrypt failed: " + e, e);
		}
	}

	private static SecretKeySpec makeKey(NXToyCryptoType cryptoType, long key) throws Exception {
		String secret;
		switch (cryptoType) {
			case NPSN:
				secret = NPSN_CRYPTO_KEY + key;
				break;
			case NXCOMSIGNUP:
				secret = NXCOM_SIGNUP_CRYPTO_KEY;
				break;
			case COMMON:
			default:
				secret = COMMON_CRYPTO_KEY;
				break;
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}

	public static String encodeHmacSha256ToHexString(String key, String data) throws Exception {
		return encodeHmacSha256ToHexString(key, data.getBytes(StandardCharsets.UTF_8));
	}

	public static String encodeHmacSha256ToHexString(String key, byte[] data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return NXByteUtil.bytesToHexString(mac.doFinal(data)).toLowerCase();
	}

	public static String sha512(byte[] data) {
		try {
			return NXByteUtil.bytesToHexString(MessageDigest.getInstance("SHA-512").digest(data)).toLowerCase();
		} catch (Exception e) {
			return null;
		}
	}
}
