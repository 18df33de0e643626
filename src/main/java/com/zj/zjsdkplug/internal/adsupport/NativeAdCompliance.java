package com.zj.zjsdkplug.internal.adsupport;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NativeAdCompliance extends ZJNativeAd.ComplianceInfo {

    public String permissionsUrl;

    public NativeAdCompliance(NativeUnifiedADAppMiitInfo miitInfo) {
        try {
            super.appName = miitInfo.getAppName();
        } catch (Throwable ignore) {
            // ignore
        }
        try {
            super.appVersion = miitInfo.getVersionName();
        } catch (Throwable ignore) {
            // ignore
        }
        super.appPackageName = "";
        try {
            super.appDeveloperName = miitInfo.getAuthorName();
        } catch (Throwable ignore) {
            // ignore
        }
        try {
            super.appPrivacyUrl = miitInfo.getPrivacyAgreement();
        } catch (Throwable ignore) {
            // ignore
        }
        try {
            super.appFunctionDescUrl = miitInfo.getDescriptionUrl();
        } catch (Throwable ignore) {
            // ignore
        }
        try {
            super.packageSizeBytes = miitInfo.getPackageSizeBytes();
        } catch (Throwable ignore) {
            // ignore
        }
        try {
            super.icpNumber = miitInfo.getIcpNumber();
        } catch (Throwable ignore) {
            // ignore
        }
        try {
            permissionsUrl = miitInfo.getPermissionsUrl();
        } catch (Throwable ignore) {
            // ignore
        }
        super.appPermissionsUrl = "";
    }

    @Override
    public void getAppPermissions(final PermissionsCallback listener) {
        if (TextUtils.isEmpty(permissionsUrl)) {
            if (null != listener) {
                listener.callback(null);
            }
            return;
        }
        final NativeAdCompliance self = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(self.permissionsUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.connect();
                    InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder result = new StringBuilder();
                    String line;
                    while (null != (line = bufferedReader.readLine())) {
                        result.append(line);
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                    final List<Permission> permissionList = parsePermissionsJson(result.toString());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.callback(permissionList);
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.callback(null);
                            }
                        }
                    });
                } finally {
                    if (null != httpURLConnection) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    public static List<Permission> parsePermissionsJson(String permissionsJsonStr) {
        List<Permission> permissions = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(permissionsJsonStr);
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String name = (String) iterator.next();
                JSONObject info = jsonObject.getJSONObject(name);
                String desc = info.optString("desc", "");
                String title = info.optString("title", "");
                int level = info.optInt("level", 0);
                permissions.add(new Permission(name, desc, title, level));
            }
        } catch (Throwable e) {
            //ignore
        }
        return permissions;
    }
}
