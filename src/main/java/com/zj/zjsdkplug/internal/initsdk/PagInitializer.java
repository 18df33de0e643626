/*
 * Initialises the PAG SDK with the app id, normalised consent flags, the app icon and debug
 * logging, and logs a warning if init reports failure. There is no try/catch, so an exception from
 * building the config or calling init reaches the caller.
 */
package com.zj.zjsdkplug.internal.initsdk;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;
import com.zj.zjsdkplug.internal.util.Logger;

public class PagInitializer {

    public static final String TAG = "init";

    public static void initPag(String appId) {
        // Flags are reduced to 0 or 1. Child-directed is 1 only for COPPA status 1. GDPR status 0
        // stays 0 and any other value becomes 1. Do-not-sell is 1 only for status 1.
        PAGSdk.init(AppContextHolder.getInstance().getContext(),
                new PAGConfig.Builder().appId(appId)
                        .setChildDirected(SdkConsentProvider.getInstance().getCoppaStatus() == 1 ? 1 : 0)
                        .setGDPRConsent(SdkConsentProvider.getInstance().getGdprConsentStatus() == 0 ? 0 : 1)
                        .setDoNotSell(SdkConsentProvider.getInstance().getDoNotSellStatus() == 1 ? 1 : 0)
                        .supportMultiProcess(false)
                        .appIcon(AppContextHolder.getInstance().getAppIcon())
                        .debugLog(AppContextHolder.getInstance().isDebug())
                        .build(),
                new PAGSdk.PAGInitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Failure is only logged; init is not retried.
                        Logger.warn(TAG, "init pag fail: " + code + " - " + msg);
                    }
                });
    }

}
