/*
 * Hex digests of strings: md5 and sha1 both hash the string's bytes in the platform default
 * charset and render the result with toHex.
 */
package com.velrono.data.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    public static String md5(String password) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(password.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Masks each byte to 0..255 and pads values below 16 with a zero, so each byte gives two
     * characters, e.g. -1 becomes "ff" and 10 becomes "0a".
     */
    private static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (byte b : buf) {
            int tmp = b & 255;
            if (tmp < 0x10) {
                strbuf.append("0");
            }
            strbuf.append(Integer.toHexString(tmp));
        }
        return strbuf.toString();
    }

    /**
     * SHA1加密
     *
     * @param content String
     * @return String
     */
    public static String sha1(String content) {
        // Null or empty content, or a missing algorithm, yields null.
        String shaStr = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                messageDigest.update(content.getBytes());
                shaStr = toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return shaStr;
    }
}
