package com.zj.zjsdkplug.internal.devicerom;

import android.content.Context;
import android.os.Build;

import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.reflect.Method;

public class DeviceRomDetector {

    public static final String EMPTY_VALUE = "";

    public static boolean isHonor(String manufacturer, String brand) {
        return manufacturer.equals("HONOR") || brand.equals("HONOR");
    }

    public static boolean hasCoolpadDeviceIdSupport(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isLenovo(String manufacturer, String brand) {
        return manufacturer.equals("LENOVO") || brand.equals("LENOVO") || brand.equals("ZUK") || manufacturer.equals("MOTOLORA") || brand.equals("MOTOLORA");
    }

    public static boolean isRedmi(String manufacturer, String brand) {
        return manufacturer.equals("XIAOMI") || brand.equals("XIAOMI")
                || brand.equals("REDMI") || StringUtils.isNotEmpty(getSystemProperty("ro.miui.ui.version.name", "")) || manufacturer.equals("BLACKSHARK") || brand.equals("BLACKSHARK");
    }

    public static boolean isAsus(String manufacturer, String brand) {
        return manufacturer.equals("ASUS") || brand.equals("ASUS");
    }

    public static boolean isVivo(String manufacturer, String brand) {
        return manufacturer.equals("VIVO") || brand.equals("VIVO") || StringUtils.isNotEmpty(getSystemProperty("ro.vivo.version", ""));
    }

    public static boolean isFreemeRom() {
        return StringUtils.isNotEmpty(getSystemProperty("ro.build.freeme.label", ""));
    }

    public static boolean isOppoRom(String manufacturer, String brand) {
        return manufacturer.equals("OPPO") || brand.equals("OPPO") || brand.equals("REALME") || StringUtils.isNotEmpty(getSystemProperty("ro.build.version.opporom", "")) || manufacturer.equals("ONEPLUS") || brand.equals("ONEPLUS");

    }

    public static boolean isEmuiRom(String manufacturer, String brand) {
        return manufacturer.equals("HUAWEI") || brand.equals("HUAWEI") || StringUtils.isNotEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    public static boolean isFlyme(String manufacturer, String brand) {
        return manufacturer.equals("MEIZU") || brand.equals("MEIZU") || Build.DISPLAY.equalsIgnoreCase("FLYME");
    }

    public static boolean isSamsung(String manufacturer, String brand) {
        return manufacturer.equals("SAMSUNG") || brand.equals("SAMSUNG");
    }

    public static boolean isNubia(String manufacturer, String brand) {
        return manufacturer.equals("NUBIA") || brand.equals("NUBIA");
    }

    public static boolean isPrizeDevice() {
        String manufacturer = getSystemProperty("ro.odm.manufacturer", "");
        return manufacturer.equalsIgnoreCase("PRIZE");
    }

    public static boolean isSsuiRom() {
        return StringUtils.isNotEmpty(getSystemProperty("ro.ssui.product", ""));
    }

    @Deprecated
    public static boolean isUnspecified(String manufacturer, String brand) {
        return manufacturer.equals(EMPTY_VALUE) || brand.equals(EMPTY_VALUE);
    }

    // Reads a system property through reflection; returns "" when it is missing or cannot be read.
    public static String getSystemProperty(final String key, final String defaultValue) {
        String value = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(c, key, defaultValue);
        } catch (final Exception e) {
            Logger.info(EMPTY_VALUE, "System property invoke error: " + e);
        }
        return value == null ? EMPTY_VALUE : value;
    }
}
