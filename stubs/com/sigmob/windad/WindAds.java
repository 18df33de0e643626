// Stand-in for the Sigmob ad SDK (not served): the version member the plug-in reads; startWithOptions records the
// options and the privacy setters what they get.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds ads = new WindAds();
    public static String appId;
    public static String appKey;
    public static WindAdOptions initOptions;
    public static boolean personalizedAdvertisingOn, adult;
    public static int userGDPRConsentStatus, ageRestrictedUser, userAge;

    public static String getVersion() {
        return "4.19.2";
    }

    public static WindAds sharedAds() {
        return ads;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        initOptions = options;
        appId = options.appId;
        appKey = options.appKey;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public void setUserGDPRConsentStatus(int status) {
        userGDPRConsentStatus = status;
    }

    public void setIsAgeRestrictedUser(int status) {
        ageRestrictedUser = status;
    }

    public void setUserAge(int age) {
        userAge = age;
    }

    public void setAdult(boolean isAdult) {
        adult = isAdult;
    }
}
