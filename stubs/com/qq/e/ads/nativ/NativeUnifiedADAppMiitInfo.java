// Stand-in for the GDT (Tencent) ad SDK (not served): a download ad's app compliance info (MIIT fields).
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    public final String appName;

    NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return "1.0.0";
    }

    public String getAuthorName() {
        return appName + " developer";
    }

    public String getPrivacyAgreement() {
        return "https://app.invalid/privacy";
    }

    public String getDescriptionUrl() {
        return "https://app.invalid/functions";
    }

    public String getPermissionsUrl() {
        return "https://app.invalid/permissions";
    }

    public long getPackageSizeBytes() {
        return 1048576L;
    }

    public String getIcpNumber() {
        return "ICP-000000";
    }
}
