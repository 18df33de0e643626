package com.zj.zjsdkplug.internal.oaidsource;

import android.content.Context;

import com.zj.zjsdkplug.internal.oaid.OaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.MsaDeviceHelper;
import com.zj.zjsdkplug.internal.oaidimpl.MsaSdk;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

/**
 * 异步来源一：app 集成的 MSA OAID SDK（新版接口），SDK 回调时交出 OAID
 */
public class PrimaryOaidSource {

    public static final String TAG = "PrimaryOaidSource";

    public static boolean isSupported() {
        return MsaSdk.hasClasses(MsaSdk.HELPER, MsaDeviceHelper.LISTENER, MsaDeviceHelper.SUPPLIER);
    }

    public static void register(Context context, final OaidHelper.OaidCallback callback) {
        try {
            MsaSdk.init(context, MsaDeviceHelper.LISTENER, new OaidHelper.OaidCallback() {
                @Override
                public void onOaidReceived(String oaid) {
                    if (StringUtils.isNotEmpty(oaid)) callback.onOaidReceived(oaid);
                }
            });
        } catch (Throwable t) {
            Logger.warn(TAG, "MSA register failed", t);
        }
    }
}
