/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.cylato.travel.view;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密，返回32位小写十六进制字符串
 */
public class C_JavaMD5 {

    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff avoids sign extension, and %02x keeps the leading zero, so
                // byte 0x0a becomes 0a rather than a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers never handle a checked
            // exception.
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
