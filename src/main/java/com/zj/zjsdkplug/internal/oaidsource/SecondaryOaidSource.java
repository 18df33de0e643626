package com.zj.zjsdkplug.internal.oaidsource;

import android.content.Context;

import com.zj.zjsdkplug.internal.oaid.OaidHelper;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

/**
 * 异步来源二：app 集成的华为广告标识 SDK（AdvertisingIdClient.getAdvertisingIdInfo(context).getId()），在工作线程读取
 */
public class SecondaryOaidSource {

    public static final String TAG = "SecondaryOaidSource";
    public static final String CLIENT = "com.huawei.hms.ads.identifier.AdvertisingIdClient";

    public static boolean isSupported() {
        try {
            Class.forName(CLIENT);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static void register(final Context context, final OaidHelper.OaidCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object info = Class.forName(CLIENT).getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
                    String oaid = info == null ? null : (String) info.getClass().getMethod("getId").invoke(info);
                    if (StringUtils.isNotEmpty(oaid)) callback.onOaidReceived(oaid);
                } catch (Throwable t) {
                    Logger.warn(TAG, "HMS getAdvertisingIdInfo failed", t);
                }
            }
        }).start();
    }
}
