package com.zj.zjsdkplug.internal.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class StringCodec {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP), UTF_8);
    }
}
