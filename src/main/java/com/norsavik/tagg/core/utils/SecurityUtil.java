package com.norsavik.tagg.core.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encoding: the json is AES encrypted (ECB, PKCS5) with the MD5 of the key and sent
 * as Base64; the check key is the hex MD5 of key plus encrypted text.
 */
public class SecurityUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Accepts standard or URL-safe Base64, with or without padding.
     */
    public static String decrypt(String key, String text) {
        try {
            byte[] encrypted = Base64.decode(text.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            return new String(cipher.doFinal(encrypted), UTF8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the Base64 text URL-safe: '+' to '-', '/' to '_', padding dropped.
     */
    public static String encodeValue(String value) {
        return value.replace('+', '-').replace('/', '_').replace("=", "");
    }

    public static String generateApiCheckKey(String key, String encryptedText) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest((key + encryptedText).getBytes(UTF8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5(String key) throws GeneralSecurityException {
        return MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
    }
}
