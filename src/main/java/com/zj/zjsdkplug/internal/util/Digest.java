package com.zj.zjsdkplug.internal.util;

public class Digest {

    public static String hash(String s) {
        return StringUtils.md5(s);
    }

    public static String fullDigest(String s) {
        return StringUtils.md5(s);
    }

    public static String truncatedDigest(String s) {
        return StringUtils.md5(s).substring(8, 24);
    }

    public static String shortDigest(String s) {
        return StringUtils.md5(s).substring(0, 16);
    }
}
