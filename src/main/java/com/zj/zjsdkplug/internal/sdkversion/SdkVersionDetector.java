/*
 * Probes the class path for optional SDKs, logs each one's version, and records which numeric
 * platform ids the host can serve. detectSdkVersions seeds supportedPlats with the defaults and
 * turns the codes from ZjSdk.getPlats() into disabledPlats. It then runs one checkSdk or checkSdks
 * call per SDK: each loads the named classes without initializing them, adds the platform id when
 * a class is found, and runs a VersionFetcher whose callback may also set flags such as isKsCt,
 * novelState, sigmobState, isDsp and isIBookStar. Some checks depend on earlier ones: the Baidu
 * check must run before the novel check for novelState to reach 2, and the X5 check must run
 * before the YmConfig check for platform 8 to be added. isSupported consults disabledPlats before
 * supportedPlats, and update narrows supportedPlats to a given list.
 */
package com.zj.zjsdkplug.internal.sdkversion;

import cn.sealh.wapsdk.network.base.utils.NetUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.google.android.gms.ads.MobileAds;
import com.hzcj.utils.i;
import com.iBookStar.views.YmConfig;
import com.ipd.dsp.Dsp;
import com.kwad.sdk.KsAdSDKImpl;
import com.octopus.group.OctopusGroup;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;
import com.syzj.views.JjSdk;
import com.tencent.smtt.sdk.QbSdk;
import com.velrilio.sdk.WindMillAd;
import com.xlx.speech.voicereadsdk.constant.SDKConstant;
import com.zj.task.ZJTaskSDK;
import com.zj.zjdsp.ZjDspSdk;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 检测webcl、sdk版本，检测失败（或不支持的）代表不存在
 */
@SuppressWarnings("all")
public class SdkVersionDetector {

    /**
     * Log tag shared by every message this class writes.
     */
    public static final String TAG = "SF";

    public static SdkVersionDetector getInstance() {
        return InstanceHolder.get();
    }

    /**
     * With a null alias, the text after the last dot is used; for example
     * "com.tencent.smtt.sdk.WebView" gives "WebView". A name with no dot yields index 0, so the
     * whole name is kept.
     */
    public static String resolveName(String name, String alias) {
        if (alias == null) {
            alias = name.substring(name.lastIndexOf(".") + 1);
        }
        return alias;
    }

    /**
     * Set only when the WapManager class check passes, even if its version fetch fails.
     */
    public boolean wapReady;

    public boolean x5Ready;

    /**
     * Stays 0 until the Sigmob fetcher runs; it becomes 3 when the Constants class is found first
     * and 4 when only the Sigmob class is present.
     */
    public int sigmobState;

    public int novelState; // 0 init, 1 remote_novel present, 2 NovelAPI present as well

    /**
     * Set by the KS fetcher when the SDK type it reports is 2.
     */
    public boolean isKsCt;

    public boolean isDsp;

    public boolean isIBookStar;

    /**
     * Appended to by checkSdks and by some fetchers during detection; update replaces its contents
     * in place.
     */
    public final ArrayList<Integer> supportedPlats = new ArrayList<>();

    /**
     * Arrays.asList gives a fixed-size list. These ids are added in both detectSdkVersions and
     * update, so 0, 9 and 11 count as supported unless disabled.
     */
    public final List<Integer> defaultPlats = Arrays.asList(0, 9, 11);

    /**
     * Filled from the codes returned by ZjSdk.getPlats(); isSupported checks this list first, so
     * an entry here overrides supportedPlats.
     */
    public final List<Integer> disabledPlats = new ArrayList<>();

    public SdkVersionDetector() {

    }

    /**
     * 检测
     */
    public void detectSdkVersions() {
        Logger.info(TAG, "SDK-Version = " + ZjSdk.getSdkVersion(null));

        // Defaults are added before any probe, so they are present even if every check fails.
        supportedPlats.addAll(defaultPlats);
        try {
            // Translates each returned code into a platform id to disable; for example code 1
            // disables 2 and code 3 disables 1, while unlisted codes are ignored. A null element
            // throws on unboxing in the switch, which ends the loop and is swallowed by the catch.
            List<Integer> platList = ZjSdk.getPlats();
            if (platList != null) {
                for (Integer plat : platList) {
                    switch (plat) {
                        case 1:
                            disabledPlats.add(2);
                            break;
                        case 2:
                            disabledPlats.add(10);
                            break;
                        case 3:
                            disabledPlats.add(1);
                            break;
                        case 4:
                            disabledPlats.add(4);
                            break;
                        case 5:
                            disabledPlats.add(3);
                            break;
                        case 6:
                            disabledPlats.add(6);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Throwable ignore) { }

        // Platform id 1. The version is prefixed by the reported SDK type: 2 gives "ct-", 1 gives
        // "ad-", and any other type t gives "t-".
        checkSdk("com.kwad.sdk.api.KsAdSDK", 1, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                String version = KsAdSDKImpl.get().getSDKVersion();
                int type = KsAdSDKImpl.get().getSDKType();
                if (type == 2) {
                    isKsCt = true;
                    version = "ct-" + version;
                } else if (type == 1) {
                    version = "ad-" + version;
                } else {
                    version = type + "-" + version;
                }
                return version;
            }
        });

        // Mode 0 means either class is enough for platform id 2 to be recorded.
        checkSdks(new String[]{"com.qq.e.comm.managers.GDTADManager", "com.qq.e.comm.managers.GDTAdSdk"},
                0, 2, null, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return SDKStatus.getIntegrationSDKVersion();
            }
        });

        checkSdk("com.bytedance.sdk.openadsdk.TTAdSdk", 3, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return TTAdSdk.getAdManager().getSDKVersion();
            }
        });

        checkSdk("com.baidu.mobads.sdk.api.BDAdConfig", 4, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                String version = AdSettings.getSDKVersion();
                //检测百度小说
                try {
                    // Loading with initialize false only tests for presence. Success sets
                    // novelState to 1 and appends "_n"; absence leaves the version unchanged.
                    Class.forName("com.baidu.mobads.sdk.api.annotation.remote_novel", false, SdkVersionDetector.class.getClassLoader());
                    novelState = 1;
                    version += "_n";
                } catch (Throwable ignore) { }

                return version;
            }
        });
        // Platform id -1 adds nothing to supportedPlats. The fetcher only promotes novelState from
        // 1 to 2, so isNovelActive needs both the Baidu novel marker and NovelAPI, and this check
        // must come after the Baidu one.
        checkSdk("com.baidu.searchbox.novelinterface.NovelAPI",
                -1, "BDNovelSDK", new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                if (novelState == 1) {
                    novelState = 2;
                }
                return "unknown";
            }
        });

        checkSdk("com.mbridge.msdk.out.MBConfiguration", 5,
                "MBridgeSDK", new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) throws Throwable {
                // args.get(0) is the loaded MBConfiguration class; get(null) reads its static
                // field.
                return (String) args.get(0).getDeclaredField("SDK_VERSION").get(null);
            }
        });

        // With platform id -1, the check itself adds nothing; the fetcher adds 6, but not when
        // only the Sigmob class loads and the czhj Constants class is missing, because that path
        // returns early.
        checkSdks(new String[]{
                "com.sigmob.sdk.common.Constants",
                "com.sigmob.sdk.Sigmob"
        }, -1, 0, "Sigmob", new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                // args.get(0) is the first class that loaded, in listed order, so the Constants
                // class takes precedence when both are present.
                if (args.get(0).getSimpleName().equals("Sigmob")) {
                    sigmobState = 4;
                    try {
                        Class.forName("com.czhj.sdk.common.Constants", false,
                                SdkVersionDetector.class.getClassLoader());
                    } catch (Throwable e) {
                        return "common not exist";
                    }
                } else {
                    sigmobState = 3;
                }
                supportedPlats.add(6);
                return WindAds.getVersion();
            }
        });

        checkSdk("com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk",
                7, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return SDKConstant.SDK_VERSION_NAME;
            }
        });

        checkSdk("com.component.dly.xzzq_ywsdk.YwSDK", 13,
                new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) throws Throwable {
                return (String) Class.forName("com.component.dly.xzzq_ywsdk.BuildConfig")
                        .getDeclaredField("VERSION_NAME").get(null);
            }
        });

        // Returns true whenever WapManager loads; a throwing fetcher only changes the logged
        // version to "error".
        if (checkSdk("cn.sealh.wapsdk.WapManager", -1,  new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                HashMap data = new HashMap<>();
                // NetUtils.a fills the map, and the version is read from its "version" key.
                NetUtils.a(data);
                return (String) data.get("version");
            }
        })) {
            wapReady = true;
        }

        // No fetcher is given, so the version is logged as "exist". The && means the permission is
        // checked only when the class is found; checkPermission returns 0 when the permission is
        // granted, and only then is X5 initialized with a null callback.
        if (checkSdk( "com.tencent.smtt.sdk.WebView",
                -1, "smtt.WebView") && AppContext.AppContextHolder.get().getAppContext()
                .checkPermission("android.permission.ACCESS_NETWORK_STATE", android.os.Process.myPid(),
                android.os.Process.myUid()) == 0) {
            x5Ready = true;
            QbSdk.initX5Environment(AppContext.AppContextHolder.get()
                    .getAppContext(), null);
        }

        // Mode 0 with platform id -1: either YmConfig class is enough, and the fetcher adds 8 only
        // if x5Ready was already set above.
        checkSdks(new String[]{
                "com.hzcj.views.YmConfig",
                "com.iBookStar.views.YmConfig"
        }, 0, -1, null, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                // The hzcj class is listed first, so when both load it wins and isIBookStar is
                // false.
                isIBookStar = !args.get(0).getName().equals("com.hzcj.views.YmConfig");
                if (x5Ready) {
                    supportedPlats.add(8);
                }

                // The logged string starts with the flag, as in "true | ..."; a failure partway
                // through keeps whatever was already appended.
                String version = isIBookStar + " | ";
                if (isIBookStar) {
                    try {
                        version += YmConfig.getSDKVersion();
                        version += "-" + Class.forName("com.iBookStar.b.a").getField("b").get(null);
                        version += "; " + com.iBookStar.utils.k.g();
                    } catch (Throwable ignore) { }
                } else {
                    try {
                        version += com.hzcj.views.YmConfig.getSDKVersion();
                        version += "-" + Class.forName("com.hzcj.b.a").getField("b").get(null);
                        version += "; ";
                        // Calls i.g() directly first; if that throws, it falls back to a
                        // reflective call of the static g on com.hzcj.utils.k.
                        try {
                            version += i.g();
                        } catch (Throwable e) {
                            Class<?> clazz = Class.forName("com.hzcj.utils.k");
                            Method method = clazz.getDeclaredMethod("g");
                            version += method.invoke(null);
                        }
                    } catch (Throwable ignore) { }
                }

                return version;
            }
        });

        checkSdks(new String[]{
                "com.ipd.dsp.Dsp",
                "com.zj.zjdsp.ZjDspSdk"
        }, 0, 10, null, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                // Dsp is listed first, so when both classes load, isDsp is true and Dsp's version
                // is used.
                isDsp = args.get(0).getSimpleName().equals("Dsp");
                return isDsp ? Dsp.getSDKVersion() : ZjDspSdk.getVer();
            }
        });

        checkSdk("com.zj.task.ZJTaskSDK", 12, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return ZJTaskSDK.getSDKVersion();
            }
        });

        // Platform id -1 with an explicit alias, so only the version is logged.
        checkSdk("com.tencent.mm.opensdk.constants.Build", -1, "mm.opensdk", new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) throws Throwable {
                return (String) args.get(0).getDeclaredField("SDK_VERSION_NAME").get(null);
            }
        });

        checkSdk("com.google.android.gms.ads.MobileAds",
                14, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return MobileAds.getVersion().toString();
            }
        });

        // Mode 1: both BeiZi classes must load, or platform 15 is not recorded.
        checkSdks(new String[]{
                "com.beizi.fusion.BeiZis",
                "com.beizi.ad.BeiZi"
        }, 1, 15, null,
                new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return BeiZis.getSdkVersion();
            }
        });

        // Mode 1: both classes must load before platform 16 is recorded.
        checkSdks(new String[]{
                "com.velrilio.sdk.WindMillAd",
                "com.czhj.sdk.common.Constants"
        }, 1, 16,
                null,
                new VersionFetcher<String>() {
                    @Override
                    public String fetch(LinkedList<Class<?>> args) {
                        return WindMillAd.getVersion();
                    }
                });

        // No fetcher, so the version is logged as "exist" and platform 18 is added when the class
        // loads.
        checkSdk("com.aggregate.searchlibrary.search.AggregateSearchActivity",
                18, "SearchLibrary");

        checkSdk("com.syzj.views.JjSdk", 19,
                new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return JjSdk.getJjSdkVer();
            }
        });

        checkSdk("com.bytedance.sdk.openadsdk.api.init.PAGSdk",
                20, new VersionFetcher<String>() {
            @Override
            public String fetch(LinkedList<Class<?>> args) {
                return PAGSdk.getSDKVersion();
            }
        });

        // Mode 1: both Octopus classes are required for platform 21.
        checkSdks(new String[]{
                "com.octopus.ad.Octopus",
                "com.octopus.group.OctopusGroup"
        }, 1, 21, null,
                new VersionFetcher<String>() {
                    @Override
                    public String fetch(LinkedList<Class<?>> args) {
                        return OctopusGroup.getSdkVersion();
                    }
                });
    }
    
    /**
     * Each overload ends in checkSdks with a one-element array and mode 0.
     */
    public final boolean checkSdk(String className, int platId, VersionFetcher<String> fetcher) {
        return checkSdk(className, platId, null, fetcher);
    }

    public final boolean checkSdk(String className, int platId, String alias) {
        return checkSdk(className, platId, alias, null);
    }
    
    public final boolean checkSdk(String className, int platId, String alias, VersionFetcher<String> fetcher) {
        return checkSdks(new String[] { className}, 0, platId, alias, fetcher);
    }

    // mode 1: every listed class must be present
    public final boolean checkSdks(String[] classNames, int mode, int platId,
                              String alias, VersionFetcher<String> fetcher) {
        boolean result;
        // Returns true when at least one class loads, or when all of them load in mode 1; any
        // other mode skips missing classes.
        try {
            LinkedList<Class<?>> clazzList = new LinkedList<>();
            for (String className : classNames) {
                try {
                    // initialize false keeps static initializers from running during the probe.
                    Class<?> clazz = Class.forName(className, false, SdkVersionDetector.class.getClassLoader());
                    clazzList.add(clazz);
                } catch (ClassNotFoundException e) {
                    if (mode == 1) {
                        throw e;
                    }
                }
            }
            // When nothing loaded, this exception jumps to the outer catch, which returns false.
            if (clazzList.size() == 0) {
                throw new IllegalStateException();
            }
            // The id is recorded before the fetcher runs, so a fetcher that throws still leaves
            // the platform supported.
            if (platId >= 0) {
                supportedPlats.add(platId);
            }
            // The alias falls back to the name of the first class that loaded, not necessarily
            // classNames[0].
            alias = resolveName(clazzList.get(0).getName(), alias);
            String version;
            if (fetcher != null) {
                try {
                    version = fetcher.fetch(clazzList);
                } catch (Throwable e) {
                    // A fetcher failure is logged as "error" but does not change the true result.
                    version = "error";
                }
            } else {
                version = "exist";
            }
            Logger.info(TAG, alias + ": " + version);
            result = true;
        } catch (Throwable e) {
            result = false;
            // The warning always names classNames[0], even when in mode 1 a later class was the
            // one missing.
            Logger.warn(TAG, resolveName(classNames[0], alias) + " not exist");
        }
        return result;
    }

    public int getSigmobState() {
        return sigmobState;
    }

    public boolean isDspReady() {
        return isDsp;
    }

    public boolean isIBookStarReady() {
        return isIBookStar;
    }

    public boolean isKsCtReady() {
        return isKsCt;
    }

    public boolean isNovelActive() {
        return novelState == 2;
    }

    public boolean isWapReady() {
        return wapReady;
    }

    public boolean isX5Ready() {
        return x5Ready;
    }

    /**
     * A disabled id wins even if detected; for example code 1 from getPlats makes isSupported(2)
     * false even when the GDT classes are found. Any exception falls through to the debug log and
     * false.
     */
    public boolean isSupported(Integer platId) {
        try {
            if (disabledPlats.contains(platId)) {
                return false;
            }
            if (supportedPlats.contains(platId)) {
                return true;
            }
        } catch (Throwable ignore) { }
        Logger.debug(TAG, platId + " not support");
        return false;
    }

    /**
     * Keeps only detected ids that also appear in plats, then re-adds the defaults; plats must be
     * non-null whenever supportedPlats has non-null entries. disabledPlats is left unchanged.
     */
    public void update(ArrayList<Integer> plats) {
        ArrayList<Integer> supportedPlats = new ArrayList<>();
        for (Integer plat : this.supportedPlats) {
            if (plat == null) {
                continue;
            }
            if (plats.contains(plat)) {
                supportedPlats.add(plat);
            }
        }
        // A default id that was already in plats ends up listed twice, which contains() tolerates.
        supportedPlats.addAll(defaultPlats);
        // supportedPlats is final, so the same list object is cleared and refilled rather than
        // replaced.
        this.supportedPlats.clear();
        this.supportedPlats.addAll(supportedPlats);
    }

    /**
     * Receives the loaded classes in listed order with missing ones skipped; any Throwable it
     * throws becomes the version "error".
     */
    public interface VersionFetcher<T> {
        T fetch(LinkedList<Class<?>> args) throws Throwable;
    }

    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first initialized; getInstance always returns this
         * object.
         */
        public static final SdkVersionDetector instance = new SdkVersionDetector();

        public static SdkVersionDetector get() {
            return instance;
        }
    }
}
