/*
 * Initialises the MBridge ad SDK from an app id and key, passing consent, child-protection and
 * phone-state choices from SdkConsentProvider and AdConfigProvider to it before init, then setting
 * do-not-track after init. Each privacy setter before init runs in its own try, so one failing
 * call does not stop the others or the init itself.
 */
package com.zj.zjsdkplug.internal.initsdk;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.Map;

public class MBridgeInitializer {

    public static final String TAG = "init";

    public static void initMBridge(String appId, String appKey) {
        com.mbridge.msdk.system.a mBridgeSDK;
        try {
            // The debug flag comes from the host app context and is set before the SDK instance is
            // obtained.
            MBridgeConstans.DEBUG = AppContextHolder.getInstance().isDebug();
            mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
            Map<String, String> mbConfigurationMap = mBridgeSDK.getMBConfigurationMap(
                    appId, appKey);
            Context context = AppContextHolder.getInstance().getContext();
            try {
                // GDPR consent status 0 is passed on as 0; any other value, including negative
                // ones, becomes 1.
                if (SdkConsentProvider.getInstance().getGdprConsentStatus() == 0) {
                    mBridgeSDK.setConsentStatus(context, 0);
                } else {
                    mBridgeSDK.setConsentStatus(context, 1);
                }
            } catch (Throwable ignored) {
            }
            // The call passes true only when the COPPA status is exactly 1.
            try {
                // setCoppaStatus is not available in every SDK version
                mBridgeSDK.getClass().getDeclaredMethod("setCoppaStatus",
                                Context.class, boolean.class)
                        .invoke(mBridgeSDK, context, SdkConsentProvider.getInstance().getCoppaStatus() == 1);
            } catch (Throwable ignored) {
            }
            try {
                mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info",
                        AdConfigProvider.getInstance().getAdConfig().canUsePhoneState() ? 1 : 0);
            } catch (Throwable ignored) {
            }
            // init runs after all privacy settings, so they are already applied when it starts.
            mBridgeSDK.init(mbConfigurationMap, context);
        } catch (Throwable e) {
            Logger.log(TAG, "mb error", e);
            // Returning here skips the do-not-track step whenever anything before or during init
            // throws.
            return;
        }
        try {
            // Do-not-track is true when personalised ads are off or do-not-sell is 1; for example,
            // personalised on with do-not-sell 0 gives false.
            mBridgeSDK.setDoNotTrackStatus(!SdkConsentProvider.getInstance().isPersonalizedAdsEnabled()
                    || SdkConsentProvider.getInstance().getDoNotSellStatus() == 1);
        } catch (Throwable ignored) {
        }
    }

}
