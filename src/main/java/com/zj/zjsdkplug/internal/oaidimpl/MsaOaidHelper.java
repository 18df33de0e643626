package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * MSA OAID SDK 旧版（1.0.10-1.0.13，com.bun.supplier），app 未集成时不支持
 */
public class MsaOaidHelper implements OaidInterface {

    public static final String LISTENER = "com.bun.supplier.IIdentifierListener";
    public static final String SUPPLIER = "com.bun.supplier.IdSupplier";

    public final Context context;

    public MsaOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return MsaSdk.hasClasses(MsaSdk.HELPER, LISTENER, SUPPLIER);
    }

    @Override
    public String getDeviceName() {
        return "MSA_LEGACY";
    }

    @Override
    public String getOAID() {
        return MsaSdk.read(context, LISTENER);
    }
}
