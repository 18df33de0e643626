/*
 * Initialises the Octopus ad SDK with an app id and a controller whose data-access answers come
 * from AdConfig. When asked, it first resets state left by an earlier start, so that init can run
 * again. initOctopusByVersion compares the encoded SDK version and chooses between two reflective
 * resets. The two resets differ only in the class names they target. Each reset first asks the SDK
 * manager which app id it started with and leaves everything alone if that id matches. Otherwise
 * it clears cached preferences and static fields.
 */
package com.zj.zjsdkplug.internal.initsdk;

import android.content.Context;
import android.text.TextUtils;

import com.octopus.group.OctopusCustomController;
import com.octopus.group.OctopusGroup;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.config.AdConfigProvider.AdConfig;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringCodec;

import java.lang.reflect.Field;

public class OctopusInitializer {

    public static final String TAG = "init";

    public static void initOctopus(String appId, boolean resetOld) {
        // An empty id only logs a warning; init still runs with it.
        if (TextUtils.isEmpty(appId)) {
            Logger.warn(TAG, "Octopus.appId is empty");
        }
        // The reset runs before init, so init sees the cleared state.
        if (resetOld) {
            initOctopusByVersion(appId);
        }
        try {
            AdConfig adConfig = AdConfigProvider.getInstance().getAdConfig();
            // Each answer is read from the AdConfig captured here at call time; isCanUseGaid
            // answers from the OAID flag as well.
            OctopusCustomController oCustomController = new OctopusCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return adConfig.canUsePhoneState();
                }

                @Override
                public boolean isCanUseWifiState() {
                    return adConfig.canUseWifi();
                }

                @Override
                public boolean isCanUseGaid() {
                    return adConfig.canUseOaid();
                }

                @Override
                public boolean isCanUseOaid() {
                    return adConfig.canUseOaid();
                }

                @Override
                public boolean isCanUseLocation() {
                    return adConfig.canUseLocation();
                }
            };
            // When OAID use is allowed, init gets no id; otherwise the OAID from the config is
            // passed through the four-argument init.
            if (adConfig.canUseOaid()) {
                OctopusGroup.init(AppContextHolder.getInstance().getContext(),
                        appId, oCustomController);
            } else {
                OctopusGroup.init(AppContextHolder.getInstance().getContext(),
                        appId, oCustomController, adConfig.getDevOaid());
            }
            // The personalised-ads choice is applied after init.
            OctopusGroup.setSupportPersonalized(SdkConsentProvider.getInstance().isPersonalizedAdsEnabled());
        } catch (Throwable e) {
            // Any failure in building the controller, init or the personalised setting ends here,
            // logged and not rethrown.
            Logger.log(TAG, "init Octopus error", e);
        }
    }

    // Clears the cached Octopus state so that the SDK can be initialised again
    public static void resetOctopusCurrent(String appId) {
        // The manager's static "a" method returns its instance, and "b" returns the app id it was
        // started with. If that id equals appId, nothing is reset. Lookup failures are swallowed,
        // including the exception a null appId causes, and the reset then goes ahead.
        try {
            Class<?> octopusGroupManagerCls = Class.forName("com.octopus.group.manager.b");
            Object octopusGroupManager =
                    octopusGroupManagerCls.getDeclaredMethod("a").invoke(null);
            String startedAppId =
                    (String) octopusGroupManagerCls.getDeclaredMethod("b").invoke(octopusGroupManager);
            if (appId.equals(startedAppId)) {
                Logger.warn(TAG, "ignore reInit octopus");
                return;
            }
        } catch (Throwable ignored) {
        }
        // Every step below shares one try, so the first reflective failure silently stops the
        // remaining steps and leaves a partial reset.
        try {
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null) {
                try {
                    // Removes three cached config keys. apply writes asynchronously, and a failure
                    // here is caught on its own so the field resets still run.
                    context.getSharedPreferences("octopus_group_config", Context.MODE_PRIVATE)
                            .edit()
                            .remove("globalConfig")
                            .remove("__CONFIGVERSION__")
                            .remove("lastUpdateTime")
                            .apply();
                } catch (Throwable ignored) {
                }
            }
            // Drops the static mInstance references of RequestInfo and ResponseInfo.
            Class<?> cls =
                    Class.forName("com.octopus.group.model.RequestInfo");
            Field field = cls.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
            cls =
                    Class.forName("com.octopus.group.model.ResponseInfo");
            field = cls.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
            // Static fields of com.octopus.group.f.b are set to null, false or 0. Each value must
            // fit the field's declared type, otherwise set throws and the rest of the reset is
            // skipped.
            cls = Class.forName("com.octopus.group.f.b");
            field = cls.getDeclaredField("g");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("h");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("j");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("l");
            field.setAccessible(true);
            field.set(null, false);
            field = cls.getDeclaredField("m");
            field.setAccessible(true);
            field.set(null, false);
            field = cls.getDeclaredField("n");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("o");
            field.setAccessible(true);
            field.set(null, 0);
            // The manager instance is fetched again through "a", its instance field "f" is set
            // false, and then its static field "d" is nulled.
            cls = Class.forName("com.octopus.group.manager.b");
            Object octopusGroupManager =
                    cls.getDeclaredMethod("a").invoke(null);
            field = cls.getDeclaredField("f");
            field.setAccessible(true);
            field.set(octopusGroupManager, false);
            field = cls.getDeclaredField("d");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Throwable e) {
        }
    }

    // Same as resetOctopusCurrent, for the older SDK class layout
    public static void resetOctopusLegacy(String appId) {
        // The same already-started guard as resetOctopusCurrent, here against
        // com.octopus.group.d.b.
        try {
            Class<?> octopusGroupManagerCls = Class.forName("com.octopus.group.d.b");
            Object octopusGroupManager =
                    octopusGroupManagerCls.getDeclaredMethod("a").invoke(null);
            String startedAppId =
                    (String) octopusGroupManagerCls.getDeclaredMethod("b").invoke(octopusGroupManager);
            if (appId.equals(startedAppId)) {
                Logger.warn(TAG, "ignore reInit octopus");
                return;
            }
        } catch (Throwable ignored) {
        }
        // The same removals and field resets as resetOctopusCurrent follow, also under one try
        // with failures swallowed.
        try {
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null) {
                try {
                    context.getSharedPreferences("octopus_group_config", Context.MODE_PRIVATE)
                            .edit()
                            .remove("globalConfig")
                            .remove("__CONFIGVERSION__")
                            .remove("lastUpdateTime")
                            .apply();
                } catch (Throwable ignored) {
                }
            }
            Class<?> cls =
                    Class.forName("com.octopus.group.model.RequestInfo");
            Field field = cls.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
            cls =
                    Class.forName("com.octopus.group.model.ResponseInfo");
            field = cls.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
            // Here the static fields g to o sit on com.octopus.group.g.b instead of
            // com.octopus.group.f.b.
            cls = Class.forName("com.octopus.group.g.b");
            field = cls.getDeclaredField("g");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("h");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("j");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("l");
            field.setAccessible(true);
            field.set(null, false);
            field = cls.getDeclaredField("m");
            field.setAccessible(true);
            field.set(null, false);
            field = cls.getDeclaredField("n");
            field.setAccessible(true);
            field.set(null, null);
            field = cls.getDeclaredField("o");
            field.setAccessible(true);
            field.set(null, 0);
            // The manager here is com.octopus.group.d.b; its instance field "f" and static field
            // "d" are reset as in the current layout.
            cls = Class.forName("com.octopus.group.d.b");
            Object octopusGroupManager =
                    cls.getDeclaredMethod("a").invoke(null);
            field = cls.getDeclaredField("f");
            field.setAccessible(true);
            field.set(octopusGroupManager, false);
            field = cls.getDeclaredField("d");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Throwable e) {
        }
    }

    public static void initOctopusByVersion(String appId) {
        try {
            // The version is encoded with StringCodec and compared with encoded case labels, so
            // matching only works if StringCodec yields the same form as those labels.
            String versionCode = StringCodec.encode(OctopusGroup.getSdkVersion());
            switch (versionCode) {
                // The first two labels choose the current-layout reset and the third the legacy
                // one. Any other version resets nothing, and a failure reading the version is
                // swallowed.
                case "My4yLjEzLjA=":
                case "My4yLjEyLjc=":
                    resetOctopusCurrent(appId);
                    break;
                case "My4yLjEyLjU=":
                    resetOctopusLegacy(appId);
                    break;
            }
        } catch (Throwable ignored) {
        }
    }

}
