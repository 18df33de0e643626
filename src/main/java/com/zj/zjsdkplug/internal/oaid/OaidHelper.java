/*
 * Fills the SDK's stored OAID, either from a cached config value or by querying the device. When
 * collection is enabled, loadOaid registers one listener source (primary before secondary) and
 * also starts a background thread. That thread picks a vendor helper from manufacturer and ROM
 * checks and falls back to the MSA helpers. Every value found goes to the consent provider's
 * saveOaid. The static loading and msaClassMissing flags stop new threads while a run is in
 * progress, and stop all further runs once a run finds no usable helper.
 */
package com.zj.zjsdkplug.internal.oaid;

import android.content.Context;
import android.os.Build;

import com.zj.zjsdkplug.internal.privacy.DeviceInfo;
import com.zj.zjsdkplug.internal.devicerom.DeviceRomDetector;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.oaidsource.PrimaryOaidSource;
import com.zj.zjsdkplug.internal.oaidsource.SecondaryOaidSource;
import com.zj.zjsdkplug.internal.oaidapi.OaidInterface;
import com.zj.zjsdkplug.internal.oaidimpl.MsaDeviceHelper;
import com.zj.zjsdkplug.internal.oaidimpl.MsaOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.AsusOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.CoolpadOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.PrizeOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.FreemeOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.EmuiOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.HonorOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.LenovoOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.FlymeOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.RedmiOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.NubiaOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.OppoOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.SamsungOaidHelper;
import com.zj.zjsdkplug.internal.oaidimpl.VivoOaidHelper;

public class OaidHelper {

    public static final String TAG = "OAIDHelper";
    /**
     * Set before the lookup thread starts and cleared when its run ends, whether it succeeded or
     * threw; volatile so the check in startOaidThread sees the worker's reset.
     */
    public static volatile boolean loading;
    /**
     * Once true, startOaidThread returns at once for the rest of the process. It is set only by a
     * run that finds no helper, not by a run that throws.
     */
    public static boolean msaClassMissing;

    /**
     * Loads OAID from the device.
     *
     * @param context Context
     */
    public static void loadOaid(Context context) {
        // A null context saves nothing, not even the cached value.
        if (context == null) return;

        try {
            // Any throw from here on, including from the config lookup or a source registration,
            // is swallowed by the catch below.
            AdConfigProvider.AdConfig globalConfig = AdConfigProvider.getInstance().getConfig();
            if (globalConfig.isOaidEnabled()) {
                // Only one listener source is registered, the secondary only when the primary
                // reports no support; the thread below starts either way, so both paths may save a
                // value.
                if (PrimaryOaidSource.isSupported()) {
                    PrimaryOaidSource.register(context, new OaidCallback() {
                        @Override
                        public void onOaidReceived(String oaid) {
                            DeviceInfo.SdkConsentProvider.getInstance().saveOaid(oaid);
                        }
                    });
                } else if (SecondaryOaidSource.isSupported()) {
                    SecondaryOaidSource.register(context, new OaidCallback() {
                        @Override
                        public void onOaidReceived(String oaid) {
                            DeviceInfo.SdkConsentProvider.getInstance().saveOaid(oaid);
                        }
                    });
                }
                startOaidThread(context);
            } else {
                // Collection is disabled, so the cached value decides. A cache of "abc" saves
                // "abc", an empty cache saves the all-zero string, and "FORBIDDEN" saves nothing.
                String cachedOaid = globalConfig.getOaidCache();
                if (StringUtils.isNotEmpty(cachedOaid) && !"FORBIDDEN".equals(cachedOaid)) {
                    DeviceInfo.SdkConsentProvider.getInstance().saveOaid(cachedOaid);
                } else if (!"FORBIDDEN".equals(cachedOaid)) {
                    DeviceInfo.SdkConsentProvider.getInstance().saveOaid("00000000-0000-0000-0000-000000000000");
                }
            }
        } catch (Throwable t) {
            // Silently ignore
        }
    }

    /**
     * Vendor checks only; null means no check matched.
     */
    public static OaidInterface createHelper(Context context) {
        return createVendorHelper(context);
    }

    public static boolean setMsaClassMissing(boolean value) {
        msaClassMissing = value;
        return value;
    }

    public static OaidInterface createFallbackHelper(Context context) {
        return createMsaHelper(context);
    }

    /**
     * Returns its argument, like setMsaClassMissing, so a call can be used as an expression.
     */
    public static boolean setLoading(boolean value) {
        loading = value;
        return value;
    }

    /**
     * Checks run in a fixed order and the first match wins, so a device matching both the Honor
     * and EMUI checks gets the Honor helper. Manufacturer and brand are upper-cased once and
     * shared by the checks that take them. Returns null when nothing matches.
     */
    public static OaidInterface createVendorHelper(Context context) {
        String upperManufacturer = Build.MANUFACTURER.toUpperCase();
        String upperBrand = Build.BRAND.toUpperCase();
        if (DeviceRomDetector.isAsus(upperManufacturer, upperBrand)) {
            return new AsusOaidHelper(context);
        } else if (DeviceRomDetector.hasCoolpadDeviceIdSupport(context)) {
            return new CoolpadOaidHelper(context);
        } else if (DeviceRomDetector.isPrizeDevice()) {
            return new PrizeOaidHelper(context);
        } else if (DeviceRomDetector.isFreemeRom()) {
            return new FreemeOaidHelper(context);
        } else if (DeviceRomDetector.isHonor(upperManufacturer, upperBrand)) {
            return new HonorOaidHelper(context);
        } else if (DeviceRomDetector.isEmuiRom(upperManufacturer, upperBrand)) {
            return new EmuiOaidHelper(context);
        } else if (DeviceRomDetector.isLenovo(upperManufacturer, upperBrand)) {
            return new LenovoOaidHelper(context);
        } else if (DeviceRomDetector.isFlyme(upperManufacturer, upperBrand)) {
            return new FlymeOaidHelper(context);
        } else if (DeviceRomDetector.isRedmi(upperManufacturer, upperBrand)) {
            return new RedmiOaidHelper(context);
        } else if (DeviceRomDetector.isNubia(upperManufacturer, upperBrand)) {
            return new NubiaOaidHelper(context);
        } else if (DeviceRomDetector.isOppoRom(upperManufacturer, upperBrand)) {
            return new OppoOaidHelper(context);
        } else if (DeviceRomDetector.isSamsung(upperManufacturer, upperBrand)) {
            return new SamsungOaidHelper(context);
        } else if (DeviceRomDetector.isVivo(upperManufacturer, upperBrand)) {
            return new VivoOaidHelper(context);
        }
        return null;
    }

    /**
     * Both MSA helpers are built and asked in turn, and the first that reports support is
     * returned; otherwise null.
     */
    public static OaidInterface createMsaHelper(Context context) {
        MsaDeviceHelper helper = new MsaDeviceHelper(context);
        if (helper.isSupported()) {
            return helper;
        }
        MsaOaidHelper msaHelper = new MsaOaidHelper(context);
        if (msaHelper.isSupported()) {
            return msaHelper;
        }
        return null;
    }

    public static void startOaidThread(Context context) {
        // loading is set on the caller's thread before the worker starts, so a second call made
        // right after this one already sees it.
        if (loading || msaClassMissing) return;
        setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null vendor helper and an unsupported one are treated alike: both fall
                    // through to the MSA helpers.
                    OaidInterface helper = createHelper(context);
                    if (helper == null || !helper.isSupported()) {
                        helper = createMsaHelper(context);
                    }

                    if (helper != null && helper.isSupported()) {
                        Logger.info(TAG, "MSA device: " + helper.getDeviceName());
                        DeviceInfo.SdkConsentProvider.getInstance().saveOaid(helper.getOAID());
                    } else {
                        // Blocks every later startOaidThread call.
                        setMsaClassMissing(true);
                        Logger.info(TAG, "MSA device class not found");
                    }
                } catch (Throwable e) {
                    // A throw, for example from getOAID, is only logged and leaves msaClassMissing
                    // false, so a later call can retry.
                    Logger.error(TAG, "getOAID error", e);
                }
                setLoading(false);
            }
        }).start();
    }

    /**
     * Used by the listener sources in loadOaid, which pass the value straight to saveOaid.
     */
    public interface OaidCallback {
        void onOaidReceived(String oaid);
    }
}
