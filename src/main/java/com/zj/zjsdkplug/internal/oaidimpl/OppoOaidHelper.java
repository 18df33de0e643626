package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

import java.security.MessageDigest;

/**
 * OPPO/realme/OnePlus：HeyTap 的 openid 服务（IOpenID.getSerID(包名, 签名 SHA1, "OUID")）
 */
public class OppoOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.heytap.openid";

    public final Context context;

    public OppoOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "OPPO";
    }

    @Override
    public String getOAID() {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName(PACKAGE, PACKAGE + ".IdentifyService"));
        return OaidService.read(context, intent, binder -> OaidService.transact(binder, PACKAGE + ".IOpenID", 1,
                context.getPackageName(), signatureSha1(), "OUID"));
    }

    /** SHA1 of the app's signing certificate, lower-case hex, as the service checks it. */
    public String signatureSha1() throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
