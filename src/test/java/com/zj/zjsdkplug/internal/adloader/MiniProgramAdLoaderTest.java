package com.zj.zjsdkplug.internal.adloader;

import com.tencent.mm.WeChatProvider;
import com.zj.server.LoopbackServer;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramAdLoaderTest {

    /** Loads the mini position as the host does; "loaded" or "code:msg". */
    String load() throws Exception {
        final String[] result = new String[1];
        new MiniProgramAdLoader("mini", new ZJMiniProgramAdLoadListener() {
            public void onAdLoaded() { result[0] = "loaded"; }
            public void onError(int code, String msg) { result[0] = code + ":" + msg; }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** With WeChat installed, the slot's app id, user name and path reach WeChat through the OpenSDK. */
    @Test
    public void miniProgramLaunchesInWeChat() throws Exception {
        LoopbackServer server = start();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(WeChatProvider.packageInfo());
        Robolectric.setupContentProvider(WeChatProvider.class, WeChatProvider.AUTHORITY);
        WeChatProvider.requests.clear();
        assertEquals("loaded", load());
        assertEquals("[/launchWXMiniprogram [wx0123456789abcdef, gh_d43f693ca31f, pages/index/index?from=zj, 0, ]]",
                WeChatProvider.requests.toString());
        server.stop();
    }

    /** Without WeChat on the device: the SDK's not-installed error, reported. */
    @Test
    public void miniProgramEndsInTheWeChatError() throws Exception {
        LoopbackServer server = start();
        assertEquals("992003:992006:微信未安装", load());
        await(() -> server.reports.toString().contains("\"stat\":\"error\",\"status\":1,\"code\":992006"));
        server.stop();
    }
}
