package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * MSA OAID SDK 新版（1.0.22 起，com.bun.miitmdid.interfaces），app 未集成时不支持
 */
public class MsaDeviceHelper implements OaidInterface {

    public static final String LISTENER = "com.bun.miitmdid.interfaces.IIdentifierListener";
    public static final String SUPPLIER = "com.bun.miitmdid.interfaces.IdSupplier";

    public final Context context;

    public MsaDeviceHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return MsaSdk.hasClasses(MsaSdk.HELPER, LISTENER, SUPPLIER);
    }

    @Override
    public String getDeviceName() {
        return "MSA";
    }

    @Override
    public String getOAID() {
        return MsaSdk.read(context, LISTENER);
    }
}
