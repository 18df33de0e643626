package com.zj.zjsdkplug.internal.compliance;

import com.kwad.sdk.api.KsNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.ArrayList;

/**
 * 快手信息流下载类广告的合规信息；权限只给出页面地址
 */
public class KsComplianceInfo extends ZJNativeAd.ComplianceInfo {

    public KsComplianceInfo(KsNativeAd ad) {
        try {
            super.appName = ad.getAppName();
        } catch (Throwable ignore) {
        }
        try {
            super.appVersion = ad.getAppVersion();
        } catch (Throwable ignore) {
        }
        try {
            super.appPackageName = ad.getAppPackageName();
        } catch (Throwable ignore) {
        }
        try {
            super.appDeveloperName = ad.getCorporationName();
        } catch (Throwable ignore) {
        }
        try {
            super.appPrivacyUrl = ad.getAppPrivacyUrl();
        } catch (Throwable ignore) {
        }
        try {
            super.appFunctionDescUrl = ad.getIntroductionInfoUrl();
        } catch (Throwable ignore) {
        }
        try {
            super.packageSizeBytes = ad.getAppPackageSize();
        } catch (Throwable ignore) {
        }
        try {
            super.appPermissionsUrl = ad.getPermissionInfoUrl();
        } catch (Throwable ignore) {
        }
        super.icpNumber = "";
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        if (callback != null) {
            callback.callback(new ArrayList<Permission>());
        }
    }
}
