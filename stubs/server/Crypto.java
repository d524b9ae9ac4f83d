// Stand-in for the app's backend (which can't be had): the protocol's value encoding as the
// server replacement sees it. AES/ECB/PKCS5Padding with key MD5(apiKey), Base64 text (standard or
// URL-safe, padding optional); check key = lowercase hex MD5(apiKey + standard Base64 ciphertext).
package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
	private Crypto() {
	}

	static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5hex(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : md5(text)) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** Standard Base64 (with padding) of the AES ciphertext of text. */
	static String encrypt(String apiKey, String text) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(apiKey), "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** '+' -> '-', '/' -> '_', '=' removed. */
	static String encodeValue(String base64) {
		return base64.replace('+', '-').replace('/', '_').replace("=", "");
	}

	/** Any Base64 form back to the standard, padded form. */
	static String toStandard(String b64) {
		String s = b64.trim().replace('-', '+').replace('_', '/').replace(' ', '+');
		s = s.replace("=", "");
		while (s.length() % 4 != 0) s += "=";
		return s;
	}

	/** Returns the plain text, or null when the value does not decrypt. */
	static String decrypt(String apiKey, String b64) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(apiKey), "AES"));
			return new String(c.doFinal(Base64.getDecoder().decode(toStandard(b64))), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	static boolean checkKey(String apiKey, String b64, String key) {
		return key != null && md5hex(apiKey + toStandard(b64)).equalsIgnoreCase(key.trim());
	}
}
