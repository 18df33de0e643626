package com.zj.zjsdkplug.internal;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The host start fills AppContext, the privacy switches and the platforms found on the classpath. */
    @Test
    public void hostInitStartsPluginAndDetectsSdks() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        AdConfigProvider.AdConfig privacy = new AdConfigProvider.AdConfig();
        privacy.oaid = false;
        ZjSdk.plats = Arrays.asList(1); // host turns off its platform 1 = GDT (2)
        ZjSdk.init(app, "app1", "media1", true, "http://127.0.0.1:1", privacy);

        assertSame(app, AppContext.getInstance().getContext());
        assertEquals("app1", AppContext.AppContextHolder.get().getAppId());
        assertEquals("http://127.0.0.1:1", AppContext.getInstance().getServerUrl());
        assertFalse(AdConfigProvider.getInstance().getConfig().isOaidEnabled());

        SdkVersionDetector d = SdkVersionDetector.getInstance();
        for (int plat : new int[]{0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 21}) {
            assertTrue("plat " + plat, d.isSupported(plat));
        }
        assertFalse(d.isSupported(2));
        assertFalse(d.isSupported(17));
        assertEquals(4, d.getSigmobState());
        assertTrue(d.isX5Ready() && QbSdk.initialized);
        assertTrue(d.isWapReady());
        assertFalse(d.isIBookStarReady()); // the hzcj YmConfig is found first
        assertTrue(d.isDspReady());

        d.update(new java.util.ArrayList<>(Arrays.asList(1, 3)));
        assertTrue(d.isSupported(3));
        assertFalse(d.isSupported(4));
        assertTrue(d.isSupported(9));
    }
}
