package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * 联想/ZUI：deviceidservice 服务（IDeviceidInterface.getOAID）
 */
public class LenovoOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.zui.deviceidservice";

    public final Context context;

    public LenovoOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "LENOVO";
    }

    @Override
    public String getOAID() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PACKAGE, PACKAGE + ".DeviceidService"));
        return OaidService.read(context, intent, binder -> OaidService.transact(binder, PACKAGE + ".IDeviceidInterface", 1));
    }
}
