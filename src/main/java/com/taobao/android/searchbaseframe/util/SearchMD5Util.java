package com.taobao.android.searchbaseframe.util;

import java.security.MessageDigest;

/**
 * MD5 of bytes as lower-case hex, used to check downloaded templates.
 */
public class SearchMD5Util {
    public static String getMd5Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                // & 0xff stops negative bytes from sign extending, so each byte gives two hex
                // digits and the result is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including null bytes, gives an empty string instead of an exception.
            return "";
        }
    }
}
