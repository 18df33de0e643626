package com.zj.zjsdkplug.internal.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置的解密与（编码后的）键名
 */
public class JsonKeys {

    /**
     * AES/CBC/PKCS5Padding，三个参数均为Base64
     */
    public static String decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"),
                new IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StringCodec.UTF_8);
    }

    public static String recordListKey() {
        return "Y29uZg=="; // conf
    }

    public static String adListKey() {
        return "Y29uZmln"; // config
    }

    public static String dexKey() {
        return "ZGV4"; // dex
    }

    public static String dexListKey() {
        return "bGlzdA=="; // list
    }

    public static String decodeField(String key) {
        return StringCodec.decode(key);
    }

    public static String decodeKey(String key) {
        return StringCodec.decode(key);
    }
}
