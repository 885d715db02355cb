/*
 * Encrypts and decrypts save strings. Both directions derive the AES key from the key text in the
 * same way, so they must be given the same key text.
 */
package com.drabetec.parkinglive.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES-GCM under the SHA-256 of the key; the output is Base64 of the 12-byte nonce followed by the sealed text,
// so a changed or garbled save fails to decrypt.
public class SaveCipher {
	public static String encrypt(String key, String text) throws GeneralSecurityException {
		byte[] nonce = new byte[12];
		// A fresh random nonce on each call, so encrypting the same text twice gives different
		// output.
		new SecureRandom().nextBytes(nonce);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// Uses a 128-bit authentication tag, which doFinal appends to the ciphertext.
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new GCMParameterSpec(128, nonce));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[nonce.length + sealed.length];
		System.arraycopy(nonce, 0, out, 0, nonce.length);
		System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
	
	public static String decrypt(String key, String text) throws GeneralSecurityException {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 12 decoded bytes are the nonce that encrypt wrote.
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new GCMParameterSpec(128, in, 0, 12));
		// doFinal checks the tag and throws AEADBadTagException, a GeneralSecurityException, if
		// the data or the key differ.
		return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
	}
	
	private static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
		// SHA-256 yields 32 bytes, so any key text becomes an AES-256 key.
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
	}
}
