package com.zj.zjsdkplug.internal.oaidimpl;

import android.app.KeyguardManager;
import android.content.Context;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 酷赛/Prize（ro.odm.manufacturer=PRIZE）：KeyguardManager 的隐藏方法 isSupported()/obtainOaid()
 */
public class PrizeOaidHelper implements OaidInterface {

    public static final String TAG = "PrizeOaidHelper";

    public final Context context;

    public PrizeOaidHelper(Context context) {
        this.context = context;
    }

    public Object call(String method) {
        try {
            Object keyguard = context.getSystemService(Context.KEYGUARD_SERVICE);
            return KeyguardManager.class.getDeclaredMethod(method).invoke(keyguard);
        } catch (Throwable t) {
            Logger.warn(TAG, method + " failed", t);
            return null;
        }
    }

    @Override
    public boolean isSupported() {
        return Boolean.TRUE.equals(call("isSupported"));
    }

    @Override
    public String getDeviceName() {
        return "PRIZE";
    }

    @Override
    public String getOAID() {
        return (String) call("obtainOaid");
    }
}
