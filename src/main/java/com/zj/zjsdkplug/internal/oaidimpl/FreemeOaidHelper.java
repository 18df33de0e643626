package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;
import android.content.Intent;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * Freeme OS：com.android.creator 的 MSA 服务（IdsSupplier.getOAID）
 */
public class FreemeOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.android.creator";

    public final Context context;

    public FreemeOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "FREEME";
    }

    @Override
    public String getOAID() {
        Intent intent = new Intent("android.service.action.msa");
        intent.setPackage(PACKAGE);
        return OaidService.read(context, intent, binder -> OaidService.transact(binder, PACKAGE + ".IdsSupplier", 3));
    }
}
