package com.zj.zjsdkplug.internal.record;

import android.app.Application;
import android.util.SparseArray;

import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.initsdk.MBridgeInitializer;
import com.zj.zjsdkplug.internal.initsdk.OctopusInitializer;
import com.zj.zjsdkplug.internal.initsdk.PagInitializer;
import com.zj.zjsdkplug.internal.initsdk.SigmobInitializer;
import com.zj.zjsdkplug.internal.initsdk.TTAdInitializer;
import com.zj.zjsdkplug.internal.initsdk.VoiceSdkInitializer;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.ywsdk.YwSdkBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 远程配置中各平台的记录（应用ID等），apply() 初始化各平台SDK
 */
public class ConfigRecord {

    public final JSONArray list;
    public final SparseArray<PlatformConfig> platforms = new SparseArray<>();

    public ConfigRecord(JSONArray list) throws JSONException {
        this.list = list == null ? new JSONArray() : list;
        for (int i = 0; i < this.list.length(); i++) {
            JSONObject item = this.list.getJSONObject(i);
            platforms.put(item.optInt("type"), new PlatformConfig(item));
        }
    }

    public ConfigRecord(String serialized) throws JSONException {
        this(new JSONArray(serialized));
    }

    public String serialize() {
        return list.toString();
    }

    public void apply() {
        SdkVersionDetector detector = SdkVersionDetector.getInstance();
        ArrayList<Integer> plats = new ArrayList<>();
        for (int i = 0; i < platforms.size(); i++) {
            plats.add(platforms.keyAt(i));
        }
        detector.update(plats);
        for (int i = 0; i < platforms.size(); i++) {
            int type = platforms.keyAt(i);
            PlatformConfig c = platforms.valueAt(i);
            if (!detector.isSupported(type)) {
                continue;
            }
            try {
                switch (type) {
                    case 3:
                        TTAdInitializer.initPangle(c.appId, false);
                        break;
                    case 5:
                        MBridgeInitializer.initMBridge(c.appId, c.appKey);
                        break;
                    case 6:
                        SigmobInitializer.initSigmob(c.appId, c.appKey, false);
                        break;
                    case 7:
                        VoiceSdkInitializer.initVoiceSdk(c.appId, c.appSecret);
                        break;
                    case 13:
                        YwSdkBridge.init((Application) AppContext.getInstance().getContext(),
                                StringUtils.nullToEmpty(SdkConsentProvider.getInstance().getUserId()), c.appKey);
                        break;
                    case 20:
                        PagInitializer.initPag(c.appId);
                        break;
                    case 21:
                        OctopusInitializer.initOctopus(c.appId, false);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                Logger.error("CR", "init " + type + " failed", e);
            }
        }
    }

    public PlatformConfig getPlatformConfig(int type) {
        PlatformConfig c = platforms.get(type);
        return c == null ? new PlatformConfig(new JSONObject()) : c;
    }

    public PlatformConfig getPlatform(int type) {
        return getPlatformConfig(type);
    }

    public PlatformConfig getEntry(int type) {
        return getPlatformConfig(type);
    }

    /**
     * 一个平台的记录
     */
    public static class PlatformConfig {
        public final String appId, appKey, appSecret;
        public final String nullCheck, methodCheck, securityCheck;

        public PlatformConfig(JSONObject json) {
            appId = json.optString("app_id");
            appKey = json.optString("app_key");
            appSecret = json.optString("app_secret");
            nullCheck = json.optString("null_check");
            methodCheck = json.optString("method_check");
            securityCheck = json.optString("security_check");
        }
    }
}
