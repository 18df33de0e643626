package com.zj.zjsdkplug.internal.oaidimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 荣耀：com.hihonor.id 的 HnOaIdService（IOAIDService.getOAID，结果经 IOAIDCallBack.onResult 回传）
 */
public class HonorOaidHelper implements OaidInterface {

    public static final String PACKAGE = "com.hihonor.id";
    public static final String SERVICE = "com.hihonor.cloudservice.oaid.IOAIDService";
    public static final String CALLBACK = "com.hihonor.cloudservice.oaid.IOAIDCallBack";

    public final Context context;

    public HonorOaidHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return OaidService.hasPackage(context, PACKAGE);
    }

    @Override
    public String getDeviceName() {
        return "HONOR";
    }

    @Override
    public String getOAID() {
        Intent intent = new Intent("com.hihonor.id.HnOaIdService");
        intent.setPackage(PACKAGE);
        return OaidService.read(context, intent, binder -> {
            final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>(1);
            Binder callback = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                    if (code != 2) return false; // 2 = onResult(int retCode, Bundle bundle)
                    data.enforceInterface(CALLBACK);
                    int retCode = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    if (retCode == 0 && bundle != null && bundle.getString("oa_id_flag") != null) {
                        result.offer(bundle.getString("oa_id_flag"));
                    }
                    if (reply != null) reply.writeNoException();
                    return true;
                }
            };
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE);
                data.writeStrongBinder(callback);
                binder.transact(2, data, reply, 0); // 2 = getOAID(IOAIDCallBack)
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
            return result.poll(OaidService.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        });
    }
}
