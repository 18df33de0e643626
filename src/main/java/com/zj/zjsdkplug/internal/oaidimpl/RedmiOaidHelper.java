package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 小米/红米/黑鲨：系统类 com.android.id.impl.IdProviderImpl 的 getOAID(Context)
 */
public class RedmiOaidHelper implements OaidInterface {

    public static final String TAG = "RedmiOaidHelper";
    public static final String PROVIDER = "com.android.id.impl.IdProviderImpl";

    public final Context context;

    public RedmiOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        try {
            Class.forName(PROVIDER);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public String getDeviceName() {
        return "XIAOMI";
    }

    @Override
    public String getOAID() {
        try {
            Class<?> provider = Class.forName(PROVIDER);
            return (String) provider.getMethod("getOAID", Context.class).invoke(provider.newInstance(), context);
        } catch (Throwable t) {
            Logger.warn(TAG, "getOAID failed", t);
            return null;
        }
    }
}
