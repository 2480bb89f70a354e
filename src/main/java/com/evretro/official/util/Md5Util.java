/*
 * Computes a lowercase hex MD5 string from one MessageDigest built at class load. Empty input, or
 * the absence of an MD5 provider, gives an empty string.
 */
package com.evretro.official.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static MessageDigest md5 = null;
	static{
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e){
			e.printStackTrace();
		}
	}

	public static String getMd5(String valueString){
		if(TextUtils.isEmpty(valueString)){
			return "";
		}
		if(null != md5){
			byte[] byteArray = md5.digest(valueString.getBytes());
			String md5StrBuff = "";
			for(byte item : byteArray){
				String md5Str = Integer.toHexString(item & 0XFF);
				// Pads single digits so each byte gives two characters, e.g. byte 10 gives a, then
				// 0a, and the 16 digest bytes yield 32 characters.
				if(md5Str.length() == 1){
					md5Str = "0" + md5Str;
				}
				md5StrBuff += md5Str;
			}
			return md5StrBuff;
		}
		return "";
	}
}
