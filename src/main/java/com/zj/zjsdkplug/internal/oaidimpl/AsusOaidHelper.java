package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * 华硕：SupplementaryDID 服务（IDidAidlInterface.getOAID）
 */
public class AsusOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.asus.msa.SupplementaryDID";

    public final Context context;

    public AsusOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "ASUS";
    }

    @Override
    public String getOAID() {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName(PACKAGE, PACKAGE + ".SupplementaryDIDService"));
        return OaidService.read(context, intent, binder -> OaidService.transact(binder, PACKAGE + ".IDidAidlInterface", 3));
    }
}
