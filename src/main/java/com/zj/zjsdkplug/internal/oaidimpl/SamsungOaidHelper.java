package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * 三星：deviceidservice 服务（IDeviceIdService.getOAID）
 */
public class SamsungOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.samsung.android.deviceidservice";

    public final Context context;

    public SamsungOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "SAMSUNG";
    }

    @Override
    public String getOAID() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PACKAGE, PACKAGE + ".DeviceIdService"));
        return OaidService.read(context, intent, binder -> OaidService.transact(binder, PACKAGE + ".IDeviceIdService", 1));
    }
}
