// Stand-in for the CSJ (Pangle China) ad SDK (not served): the privacy controller the app gives to init.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

public interface TTCustomController {
    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseWriteExternal();

    String getDevOaid();

    LocationProvider getTTLocation();

    boolean alist();

    boolean isCanUseWifiState();

    String getAndroidId();

    boolean isCanUseAndroidId();

    String getMacAddress();

    String getDevImei();

    IMediationPrivacyConfig getMediationPrivacyConfig();
}
