package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;
import com.zj.zjsdkplug.internal.util.StringUtils;

/**
 * 华为 EMUI：系统设置 pps_oaid，否则 HMS Core 的 OpenDeviceIdentifierService
 */
public class EmuiOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.huawei.hwid";

    public final Context context;

    public EmuiOaidHelper(Context context) {
        this.context = context;
    }

    public String settingsOaid() {
        return Settings.Global.getString(context.getContentResolver(), "pps_oaid");
    }

    @Override
    public boolean isSupported() {
        return StringUtils.isNotEmpty(settingsOaid()) || OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "HUAWEI";
    }

    @Override
    public String getOAID() {
        String oaid = settingsOaid();
        if (StringUtils.isNotEmpty(oaid)) return oaid;
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage(PACKAGE);
        return OaidService.read(context, intent,
                binder -> OaidService.transact(binder, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1));
    }
}
