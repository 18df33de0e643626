package com.zj.zjsdkplug.internal.config;

import android.location.Location;

import java.util.List;

/**
 * 宿主设置的隐私开关（由插件启动时设置）
 */
public class AdConfigProvider {

    public static final AdConfigProvider instance = new AdConfigProvider();

    public AdConfig adConfig = new AdConfig();

    public static AdConfigProvider getInstance() {
        return instance;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdConfig getConfig() {
        return adConfig;
    }

    public static class AdConfig {
        public boolean phoneState = true;
        public boolean wifiState = true;
        public boolean oaid = true;
        public boolean location = true;
        public boolean appList = true;
        public boolean androidId = true;
        public boolean writeExternal = true;
        public String devOaid;
        public String devImei;
        public String androidIdValue;
        public String macAddress;
        public Location locationValue;
        public List<String> customAppList;
        public String[] extraImeis;
        public String oaidCache;

        public boolean canUsePhoneState() {
            return phoneState;
        }

        public boolean canUseWifi() {
            return wifiState;
        }

        public boolean canUseWifiState() {
            return wifiState;
        }

        public boolean canUseOaid() {
            return oaid;
        }

        public boolean isOaidEnabled() {
            return oaid;
        }

        public boolean canUseLocation() {
            return location;
        }

        public boolean canUseAppList() {
            return appList;
        }

        public boolean canUseAndroidId() {
            return androidId;
        }

        public boolean canUseWriteExternal() {
            return writeExternal;
        }

        public String getDevOaid() {
            return devOaid;
        }

        public String getDevImei() {
            return devImei;
        }

        public String getAndroidId() {
            return androidIdValue;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public Location getLocation() {
            return locationValue;
        }

        public List<String> getCustomAppList() {
            return customAppList;
        }

        public String[] getExtraImeis() {
            return extraImeis;
        }

        public String getOaidCache() {
            return oaidCache;
        }
    }
}
