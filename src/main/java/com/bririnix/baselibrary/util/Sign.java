/*
 * Computes the request signature: the MD5 digest of the message with a fixed salt appended,
 * rendered as lowercase hexadecimal.
 */
package com.bririnix.baselibrary.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sign {
    /**
     * 拼接签名盐后计算MD5，返回小写十六进制字符串
     */
    public static String strToMd5(String msg) {
        // If MD5 is unavailable this stays empty, so the method returns an empty string.
        byte[] bytes = new byte[0];
        String msgStr = msg + "YOUR_SIGN_SALT";
        // getBytes() uses the platform default charset.
        byte[] msgByte = msgStr.getBytes();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            bytes = md.digest(msgByte);
        } catch (NoSuchAlgorithmException e) {
            MyLog.w("MD5", "md5 error");
            MyLog.d("MD5", e.toString());
        }
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            int val = aByte & 0xff;
            // Pads single-digit values, e.g. byte 0x0a gives val 10, written as "0a", so a full
            // digest always yields 32 characters.
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }
}
