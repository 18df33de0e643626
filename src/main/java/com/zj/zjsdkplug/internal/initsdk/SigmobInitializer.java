/*
 * Starts the Sigmob ad SDK. It first passes personalised-ads, GDPR, age-restriction and age
 * settings to the shared WindAds instance through reflection. It then picks a start path from
 * SdkVersionDetector's sigmob state. Both start paths can first clear the SDK's started flag and
 * cached state through reflective field writes before calling startWithOptions. parseAdError turns
 * a WindAdError callback argument into a code and message pair, with a fixed fallback.
 */
package com.zj.zjsdkplug.internal.initsdk;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.config.AdConfigProvider.AdConfig;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.reflect.Field;

public class SigmobInitializer {

    public static final String TAG = "init";

    public static void initSigmob(String appId, String appKey, boolean resetState) {
        // All privacy setters share one try, so the first failure, such as a missing method, skips
        // the rest. They run before either start path, so the SDK has them when it starts.
        try {
            Class<?> windAdsCls = Class.forName("com.sigmob.windad.WindAds");
            Object windAds =
                    windAdsCls.getDeclaredMethod("sharedAds").invoke(null);
            windAdsCls.getDeclaredMethod("setPersonalizedAdvertisingOn",
                            Boolean.TYPE)
                    .invoke(windAds, SdkConsentProvider.getInstance().isPersonalizedAdsEnabled());
            // GDPR status 0 is sent as 2, and any other value as 1.
            windAdsCls.getDeclaredMethod("setUserGDPRConsentStatus",
                            Integer.TYPE)
                    .invoke(windAds, SdkConsentProvider.getInstance().getGdprConsentStatus() == 0 ? 2 : 1);
            int coppaStatus = SdkConsentProvider.getInstance().getCoppaStatus();
            // Status -1 leaves age restriction unset; 1 is sent as 1 and any other value as 2.
            if (coppaStatus != -1) {
                windAdsCls.getDeclaredMethod("setIsAgeRestrictedUser", Integer.TYPE)
                        .invoke(windAds, coppaStatus == 1 ? 1 : 2);
            }
            int userAge = SdkConsentProvider.getInstance().getUserAge();
            // Age is applied only when it is positive. setAdult is true from 18 up, so 17 gives
            // false and 18 gives true.
            if (userAge > 0) {
                windAdsCls.getDeclaredMethod("setUserAge", Integer.TYPE)
                        .invoke(windAds, userAge);
                windAdsCls.getDeclaredMethod("setAdult", Boolean.TYPE)
                        .invoke(windAds, userAge > 17);
            }
        } catch (Throwable e) {
            Logger.warn(e);
        }
        int sigmobState =
                SdkVersionDetector.getInstance().getSigmobState();
        // Only states 3 and 4 start the SDK; any other state just logs a warning.
        switch (sigmobState) {
            case 3:
                initSigmobV3(appId, appKey, resetState);
                break;
            case 4:
                initSigmobV4(appId, appKey, resetState);
                break;
            default:
                Logger.warn(TAG, "unrecognized sigmob version [" + sigmobState + "]");
                break;
        }
    }

    /**
     * Every call on this path, including building the options and starting, is made through
     * reflection.
     */
    public static void initSigmobV3(String appId, String appKey, boolean resetState) {
        try {
            Class<?> windAdsCls =
                    Class.forName("com.sigmob.windad.WindAds");
            Object windAds = windAdsCls.getDeclaredMethod("sharedAds")
                    .invoke(null);
            if (resetState) {
                // Clears the SDK's started flag and cached state so that it can start again
                try {
                    // The shared instance's field "c" is set false, and field "o" on the object
                    // returned by com.sigmob.sdk.common.a.n() is nulled. A failure here is only
                    // logged, and startup still goes ahead.
                    Field _field = windAdsCls.getDeclaredField("c");
                    _field.setAccessible(true);
                    _field.set(windAds, false);
                    Class<?> commonCls = Class.forName("com.sigmob.sdk.common.a");
                    Object commonInstance = commonCls.getDeclaredMethod("n").invoke(null);
                    _field = commonCls.getDeclaredField("o");
                    _field.setAccessible(true);
                    _field.set(commonInstance, null);
                } catch (Throwable e) {
                    Logger.warn(e);
                }
            }
            Class<?> adOptCls =
                    Class.forName("com.sigmob.windad.WindAdOptions");
            // The options come from the three-argument constructor: appId, appKey and false.
            Object adOpt = adOptCls.getConstructor(String.class, String.class, Boolean.TYPE)
                    .newInstance(appId, appKey, false);
            windAdsCls.getDeclaredMethod("startWithOptions",
                            Context.class, adOptCls)
                    .invoke(windAds, AppContextHolder.getInstance().getContext(), adOpt);
        } catch (Throwable e) {
            Logger.log(TAG, "s3 error", e);
        }
    }

    public static void initSigmobV4(String appId, String appKey, boolean resetState) {
        // If the reset fails, the error is logged and startup continues. The early return below
        // happens only if logging that error itself throws.
        if (resetState) {
            // Clears the SDK's started flag and cached state so that it can start again
            try {
                Field _field = WindAds.class.getDeclaredField("b");
                _field.setAccessible(true);
                _field.set(WindAds.sharedAds(), false);
                Class<?> sdkCls = Class.forName("com.sigmob.sdk.b");
                _field = sdkCls.getDeclaredField("b");
                _field.setAccessible(true);
                _field.set(null, null);
            } catch (Throwable e) {
                try {
                    Logger.warn(e);
                } catch (Throwable e2) {
                    Logger.log(TAG, "s4 error", e2);
                    return;
                }
            }
        }
        try {
            final WindAdOptions adOption = new WindAdOptions(appId, appKey);
            // If building the controller fails, the failure is ignored and the SDK starts without
            // a custom controller.
            try {
                final AdConfig adConfig = AdConfigProvider.getInstance().getAdConfig();
                // Each data-access answer and device value is read from the AdConfig captured
                // above at the moment the SDK asks.
                adOption.setCustomController(new WindCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return adConfig.canUseLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return adConfig.canUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return adConfig.canUseAppList();
                    }

                    @Override
                    public String getDevImei() {
                        return adConfig.getDevImei();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return adConfig.canUseAndroidId();
                    }

                    @Override
                    public Location getLocation() {
                        return adConfig.getLocation();
                    }

                    @Override
                    public String getAndroidId() {
                        return adConfig.getAndroidId();
                    }

                    @Override
                    public String getDevOaid() {
                        return adConfig.getDevOaid();
                    }
                });
            } catch (Throwable ignored) {
            }
            WindAds.sharedAds().startWithOptions(AppContextHolder.getInstance().getContext(), adOption);
        } catch (Throwable e) {
            Logger.log(TAG, "s4 error", e);
        }
    }

    public static Pair<Integer, String> parseAdError(Object[] args) {
        try {
            // Code and message are read from the first argument through WindAdError's getters. A
            // non-null code returns (code, message), and an empty or null message is replaced by
            // the text "null".
            if (args != null && args[0] != null) {
                Object adErr = args[0];
                Class<?> adErrCls =
                        Class.forName("com.sigmob.windad.WindAdError");
                Integer errorCode =
                        (Integer) adErrCls.getDeclaredMethod("getErrorCode").invoke(adErr);
                String errorMsg =
                        (String) adErrCls.getDeclaredMethod("getMessage").invoke(adErr);
                if (errorCode != null) {
                    return new Pair<>(errorCode, TextUtils.isEmpty(errorMsg) ? "null" : errorMsg);
                }
            }
        } catch (Throwable e) {
            Logger.warn(e);
        }
        // This is the fallback for null args, a null first element, an empty array (the index
        // throws and is caught), a null code or any reflective failure.
        return new Pair<>(20000, "unknown error");
    }

}
