/*
 * Builds a TTAdConfig from the app id, debug flag, user age, optional mediation mode, a custom
 * privacy controller backed by AdConfig and a personalised-ads data string. startPangleSdk then
 * initialises and starts the SDK. Each building step has its own try, so a failing optional step
 * is logged or ignored and the remaining steps still run. startPangleSdk first tries init followed
 * by start. If anything there throws, it falls back to the three-argument init with a proxied
 * callback, and failures from that fallback reach initPangle's final catch.
 */
package com.zj.zjsdkplug.internal.initsdk;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.config.AdConfigProvider.AdConfig;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdInitializer {

    public static final String TAG = "init";

    public static void initPangle(String appId, boolean onlyForCsjMediation) {
        TTAdConfig.Builder builder;
        try {
            // If the base config cannot be built, init stops here, since every later step needs
            // the builder.
            builder = new TTAdConfig.Builder();
            builder.appId(appId)
                    .directDownloadNetworkType(new int[]{1, 4})
                    .debug(AppContextHolder.getInstance().isDebug())
                    .setAgeGroup(SdkConsentProvider.getInstance().getUserAge());
        } catch (Throwable e) {
            Logger.log(TAG, "set TTAdConfig error", e);
            return;
        }
        // Mediation is switched on only when this flag is set; a throw from useMediation is
        // ignored and init continues.
        if (onlyForCsjMediation) {
            try {
                builder.useMediation(true);
            } catch (Throwable ignored) {
            }
        }
        try {
            final AdConfig adConfig = AdConfigProvider.getInstance().getAdConfig();
            // With a null config, no custom controller is set on the builder.
            if (adConfig != null) {
                builder.customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return adConfig.canUseLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return adConfig.canUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return adConfig.canUseWriteExternal();
                    }

                    @Override
                    public String getDevOaid() {
                        return adConfig.getDevOaid();
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        // The location is read again on each call, and a null location gives 0 for
                        // both coordinates.
                        return new LocationProvider() {
                            @Override
                            public double getLatitude() {
                                final Location loc = adConfig.getLocation();
                                return null != loc ? loc.getLatitude() : 0D;
                            }

                            @Override
                            public double getLongitude() {
                                final Location loc = adConfig.getLocation();
                                return null != loc ? loc.getLongitude() : 0D;
                            }
                        };
                    }

                    @Override
                    public boolean alist() {
                        return adConfig.canUseAppList();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return adConfig.canUseWifiState();
                    }

                    @Nullable
                    @Override
                    public String getAndroidId() {
                        return adConfig.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return adConfig.canUseAndroidId();
                    }

                    @Override
                    public String getMacAddress() {
                        return adConfig.getMacAddress();
                    }

                    @Override
                    public String getDevImei() {
                        return adConfig.getDevImei();
                    }

                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new IMediationPrivacyConfig() {

                            @Nullable
                            @Override
                            public List<String> getCustomAppList() {
                                return adConfig.getCustomAppList();
                            }

                            @Override
                            public List<String> getCustomDevImeis() {
                                // The device IMEI comes first and is added even when it is null,
                                // followed by any extra IMEIs in order. For example, "A" with
                                // extras {"B","C"} gives [A, B, C].
                                List<String> devImeiList =
                                        new ArrayList<>();
                                devImeiList.add(adConfig.getDevImei());
                                String[] pangleExtImeis = adConfig.getExtraImeis();
                                if (pangleExtImeis != null) {
                                    Collections.addAll(devImeiList, pangleExtImeis);
                                }
                                return devImeiList;
                            }

                            @Override
                            public boolean isCanUseOaid() {
                                return adConfig.canUseOaid();
                            }

                            @Override
                            public boolean isLimitPersonalAds() {
                                // This is the inverse of the personalised-ads setting, read on
                                // each call.
                                return !SdkConsentProvider.getInstance().isPersonalizedAdsEnabled();
                            }

                            @Override
                            public boolean isProgrammaticRecommend() {
                                return SdkConsentProvider.getInstance().isProgrammaticRecommend();
                            }
                        };
                    }
                });
            }
        } catch (Throwable e) {
            Logger.log(TAG, "customController error", e);
        }
        try {
            // Sends the personalised-ads choice as a JSON data entry: "1" when enabled and "0"
            // otherwise.
            builder.data("[{\"name\":\"personal_ads_type\",\"value\":\""
                    + (SdkConsentProvider.getInstance().isPersonalizedAdsEnabled() ? "1" : "0")
                    + "\"}]");
        } catch (Throwable e) {
            Logger.log(TAG, "data error", e);
        }
        try {
            // Errors from the whole start sequence end here and are logged, including an error
            // from the fallback init.
            startPangleSdk(AppContextHolder.getInstance().getContext(), builder.build());
        } catch (Throwable e) {
            Logger.log(TAG, "init pangle error", e);
        }
    }

    // Tries the init/start API first and falls back to the older init with a callback
    public static void startPangleSdk(Context context,
            TTAdConfig ttAdConfig) throws Throwable {
        // A throw anywhere in this block, from init or from start, leads to the fallback below.
        // That fallback can call init a second time after a first init that succeeded.
        try {
            try {
                // If the direct call throws, the same two-argument init is tried again through
                // reflection.
                TTAdSdk.init(context, ttAdConfig);
            } catch (Throwable ignored) {
                java.lang.reflect.Method method =
                        TTAdSdk.class.getDeclaredMethod("init",
                                Context.class, TTAdConfig.class);
                method.invoke(null, context, ttAdConfig);
            }
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Logger.log(TAG, "start pangle success");
                }

                @Override
                public void fail(int code, String msg) {
                    Logger.warn(TAG, "start pangle fail: " + code + " - " + msg);
                }
            });
        } catch (Throwable ignored) {
            // The fallback uses the three-argument init with a callback. If that method does not
            // exist, the exception propagates to the caller.
            final java.lang.reflect.Method method =
                    TTAdSdk.class.getDeclaredMethod("init",
                            Context.class, TTAdConfig.class, TTAdSdk.InitCallback.class);
            // The callback is a dynamic proxy of TTAdSdk.InitCallback. Only "fail" is acted on,
            // logging its first two arguments as the code and the message.
            final InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy,
                        Method method, Object[] args) {
                    if (method != null && "fail".equals(method.getName())) {
                        Logger.warn(TAG, "init pangle fail: " + args[0] + " - " + args[1]);
                    }
                    return proxy;
                }
            };
            final ClassLoader cl = TTAdSdk.InitCallback.class.getClassLoader();
            final Class<?>[] cls = new Class<?>[]{TTAdSdk.InitCallback.class};
            method.invoke(null, context, ttAdConfig,
                    Proxy.newProxyInstance(cl, cls, handler));
        }
    }

}
