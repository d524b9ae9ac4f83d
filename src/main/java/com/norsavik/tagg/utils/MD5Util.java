/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string when MD5 cannot be obtained.
 */
package com.norsavik.tagg.utils;

import java.security.MessageDigest;

public class MD5Util {
	public static String MD5(String MD5) {
		byte[] ResByte;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] ch = MD5.toCharArray();
		byte[] byte0 = new byte[ch.length];
		for (int i = 0; i < ch.length; i++) {
			// Keeps only the low 8 bits of each char.
			byte0[i] = (byte) ch[i];
		}
		ResByte = md.digest(byte0);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < ResByte.length; i++) {
			int val = ResByte[i] & 0xff;
			// Pads small values so each byte gives two characters: byte 0x0a becomes "0" then "a".
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		MD5 = hexValue.toString();
		return MD5;
	}
}
