package com.zj.zjsdkplug.internal.compliance;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.ArrayList;

/**
 * 百度信息流下载类广告的合规信息；权限只给出页面地址
 */
public class ComplianceInfoImpl extends ZJNativeAd.ComplianceInfo {

    public ComplianceInfoImpl(NativeResponse response) {
        try {
            super.appName = response.getBrandName();
        } catch (Throwable ignore) {
        }
        try {
            super.appVersion = response.getAppVersion();
        } catch (Throwable ignore) {
        }
        try {
            super.appPackageName = response.getAppPackage();
        } catch (Throwable ignore) {
        }
        try {
            super.appDeveloperName = response.getPublisher();
        } catch (Throwable ignore) {
        }
        try {
            super.appPrivacyUrl = response.getAppPrivacyLink();
        } catch (Throwable ignore) {
        }
        try {
            super.appFunctionDescUrl = response.getAppFunctionLink();
        } catch (Throwable ignore) {
        }
        try {
            super.packageSizeBytes = response.getAppSize();
        } catch (Throwable ignore) {
        }
        try {
            super.appPermissionsUrl = response.getAppPermissionLink();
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
