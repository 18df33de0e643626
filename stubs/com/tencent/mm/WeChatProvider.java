// Stand-in for the WeChat app (a host program, not on this machine): the content provider the WeChat OpenSDK sends
// its requests to. It records each request (path and selection args) and answers it with an empty cursor.
// The device installs the package com.tencent.mm with the certificate the OpenSDK checks WeChat against (packageInfo()).
package com.tencent.mm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeChatProvider extends ContentProvider {

    public static final String AUTHORITY = "com.tencent.mm.sdk.comm.provider";
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    /** The package com.tencent.mm as WeChat is installed, signed with the certificate the OpenSDK itself holds. */
    public static PackageInfo packageInfo() throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        return info;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        requests.add(uri.getPath() + " " + Arrays.toString(selectionArgs));
        return new MatrixCursor(new String[0]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
