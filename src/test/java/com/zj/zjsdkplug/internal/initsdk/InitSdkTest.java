package com.zj.zjsdkplug.internal.initsdk;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.mbridge.msdk.system.a;
import com.octopus.group.OctopusGroup;
import com.sigmob.windad.WindAds;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.ywsdk.YwSdkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InitSdkTest {

    /** J6 (starter side): each platform starter hands its ids and a privacy controller to its SDK. */
    @Test
    public void initializersStartTheirSdks() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ZjSdk.init(app, "app1", "media1", true, null, null);
        TTAdInitializer.initPangle("tt-app", false);
        PagInitializer.initPag("pag-app");
        SigmobInitializer.initSigmob("sig-app", "sig-key", false);
        OctopusInitializer.initOctopus("oct-app", false);
        MBridgeInitializer.initMBridge("mb-app", "mb-key");
        VoiceSdkInitializer.initVoiceSdk("xlx-app", "xlx-secret");
        YwSdkBridge.init(app, "user", "yw-key");
        ShadowLooper.idleMainLooper();

        assertEquals("tt-app", TTAdSdk.appId);
        assertNotNull(TTAdSdk.initConfig.customController);
        assertEquals("pag-app", PAGSdk.appId);
        assertEquals("sig-app", WindAds.appId);
        assertEquals("sig-key", WindAds.appKey);
        assertNotNull(WindAds.initOptions.customController);
        assertEquals("oct-app", OctopusGroup.appId);
        assertNotNull(OctopusGroup.initController);
        assertEquals("mb-app", a.appId);
        assertEquals("mb-key", a.appKey);
        assertEquals("xlx-app", SpeechVoiceSdk.appId);
        assertEquals("xlx-secret", SpeechVoiceSdk.appSecret);
        assertEquals("user", YwSDK.mediaUserId);
        assertEquals("yw-key", YwSDK.appKey);
    }
}
