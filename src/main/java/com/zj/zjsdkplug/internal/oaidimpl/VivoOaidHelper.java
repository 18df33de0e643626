package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zj.zjsdkplug.internal.devicerom.DeviceRomDetector;
import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * vivo：系统属性 persist.sys.identifierid.supported 与 IdProvider 内容提供者
 */
public class VivoOaidHelper implements OaidInterface {

    public static final Uri URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    public final Context context;

    public VivoOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return "1".equals(DeviceRomDetector.getSystemProperty("persist.sys.identifierid.supported", "0"));
    }

    @Override
    public String getDeviceName() {
        return "VIVO";
    }

    @Override
    public String getOAID() {
        Cursor cursor = context.getContentResolver().query(URI, null, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("value")) : null;
        } finally {
            cursor.close();
        }
    }
}
