package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * 努比亚：cn.nubia.identity 内容提供者的 call("getOAID")，code 0 时 id 即 OAID（Android 10 起）
 */
public class NubiaOaidHelper implements OaidInterface {

    public static final Uri URI = Uri.parse("content://cn.nubia.identity/identity");

    public final Context context;

    public NubiaOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 29;
    }

    @Override
    public String getDeviceName() {
        return "NUBIA";
    }

    @Override
    public String getOAID() {
        Bundle bundle = context.getContentResolver().call(URI, "getOAID", null, null);
        return bundle != null && bundle.getInt("code", -1) == 0 ? bundle.getString("id") : null;
    }
}
