/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, or an empty
 * string if MD5 is unavailable.
 */
package com.example.zenrimex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class EncodeUtil {
    public static String md5(String value) {
        MessageDigest digest;
        byte[] enBytes = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            enBytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        StringBuilder builder = new StringBuilder(enBytes.length * 2);
        String str = "";
        for (byte e : enBytes) {
            // Masking with 0xFF maps a signed byte onto 0 to 255. A zero is padded below 0x10 so
            // every byte yields two digits, 32 in all: byte -1 becomes "ff", and 10 becomes "0a".
            int i = e & 0xFF;
            if (i < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(i));
        }
        str = builder.toString();
        return str;
    }
}
