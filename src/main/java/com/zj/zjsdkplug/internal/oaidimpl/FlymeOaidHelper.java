package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

/**
 * 魅族 Flyme：openidsdk 内容提供者，查询参数 "oaid"
 */
public class FlymeOaidHelper implements OaidInterface {

    public static final Uri URI = Uri.parse("content://com.meizu.flyme.openidsdk/");

    public final Context context;

    public FlymeOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(URI);
        if (client == null) return false;
        client.release();
        return true;
    }

    @Override
    public String getDeviceName() {
        return "MEIZU";
    }

    @Override
    public String getOAID() {
        Cursor cursor = context.getContentResolver().query(URI, null, null, new String[]{"oaid"}, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("value")) : null;
        } finally {
            cursor.close();
        }
    }
}
