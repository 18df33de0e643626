package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * 酷派：deviceidsupport 服务（IDeviceIdManager.getOAID(packageName)）
 */
public class CoolpadOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.coolpad.deviceidsupport";

    public final Context context;

    public CoolpadOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "COOLPAD";
    }

    @Override
    public String getOAID() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PACKAGE, PACKAGE + ".DeviceIdService"));
        return OaidService.read(context, intent, binder -> OaidService.transact(binder, PACKAGE + ".IDeviceIdManager", 2, context.getPackageName()));
    }
}
