/*
 * Computes the MD5 digest of a string and formats it as 32 lowercase hex characters.
 */
package com.zaltenex.android.cpssdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    /**
     * MD5 as lowercase hex, or null when MD5 is unavailable.
     */
    public static String hash(String input) {
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes to whatever
            // bytes that charset gives.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking maps each signed byte to 0–255, and %02x pads it to two digits, for
                // example 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
