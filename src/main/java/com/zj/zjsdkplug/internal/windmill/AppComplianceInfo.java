/*
 * Adapts the native ad's AppInfo into the SDK's ComplianceInfo by copying each field in its own
 * try block. A failing getter leaves only its own field unset, and the rest are still filled.
 */
package com.zj.zjsdkplug.internal.windmill;

import com.velrilio.sdk.natives.WMNativeAdData;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.ArrayList;

public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {

	/**
	 * Reports an empty permission list without fetching anything, and ignores a null callback.
	 */
	public void getAppPermissions(PermissionsCallback callback) {
		if (callback != null) {
			callback.callback(new ArrayList<>());
		}
	}

	public AppComplianceInfo(WMNativeAdData.AppInfo appInfo) {
		try {
			super.appName = appInfo.getAppName();
		} catch (Throwable t) {
		}
		try {
			super.appVersion = appInfo.getAppVersion();
		} catch (Throwable t) {
		}
		// Package name, package size and ICP number are not read from the source; they are always
		// set to empty or zero.
		super.appPackageName = "";
		try {
			super.appDeveloperName = appInfo.getDeveloperName();
		} catch (Throwable t) {
		}
		try {
			super.appPrivacyUrl = appInfo.getPrivacyUrl();
		} catch (Throwable t) {
		}
		try {
			super.appFunctionDescUrl = appInfo.getFunctionDescUrl();
		} catch (Throwable t) {
		}
		super.packageSizeBytes = 0L;
		try {
			super.appPermissionsUrl = appInfo.getPermissionInfoUrl();
		} catch (Throwable t) {
		}
		super.icpNumber = "";
	}
}
