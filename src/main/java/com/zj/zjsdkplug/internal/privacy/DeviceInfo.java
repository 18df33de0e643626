package com.zj.zjsdkplug.internal.privacy;

import android.content.SharedPreferences;

import com.zj.zjsdkplug.internal.app.AppContext;

import java.util.UUID;

public class DeviceInfo {

    /**
     * 隐私/合规状态与设备标识（OAID、UUID）
     */
    public static class SdkConsentProvider {

        public static final SdkConsentProvider instance = new SdkConsentProvider();

        public int gdprConsentStatus = 1;
        public int coppaStatus = -1;
        public int doNotSellStatus;
        public int userAge;
        public boolean personalizedAdsEnabled = true;
        public boolean programmaticRecommend = true;
        public String userId;
        public volatile String oaid;
        public String uuid;

        public static SdkConsentProvider getInstance() {
            return instance;
        }

        public static SdkConsentProvider get() {
            return instance;
        }

        public SharedPreferences prefs() {
            return AppContext.getInstance().getContext().getSharedPreferences("ZJ_DEVICE", 0);
        }

        public int getGdprConsentStatus() {
            return gdprConsentStatus;
        }

        public int getCoppaStatus() {
            return coppaStatus;
        }

        public int getDoNotSellStatus() {
            return doNotSellStatus;
        }

        public int getUserAge() {
            return userAge;
        }

        public boolean isPersonalizedAdsEnabled() {
            return personalizedAdsEnabled;
        }

        public boolean isProgrammaticRecommend() {
            return programmaticRecommend;
        }

        public String getUserId() {
            return userId;
        }

        public synchronized String getUuid() {
            if (uuid == null) {
                uuid = prefs().getString("uuid", null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    prefs().edit().putString("uuid", uuid).apply();
                }
            }
            return uuid;
        }

        public synchronized void saveOaid(String oaid) {
            this.oaid = oaid;
            prefs().edit().putString("oaid", oaid).apply();
        }
    }
}
