package com.zj.zjsdkplug.internal.util;

import java.security.MessageDigest;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 32位小写十六进制MD5（UTF-8）
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(nullToEmpty(s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
