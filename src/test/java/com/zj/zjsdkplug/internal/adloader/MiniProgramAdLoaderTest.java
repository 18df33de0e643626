package com.zj.zjsdkplug.internal.adloader;

import com.zj.server.LoopbackServer;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramAdLoaderTest {

    /** J13: the mini position launches through the WeChat OpenSDK; WeChat is not installed under Robolectric. */
    @Test
    public void miniProgramEndsInTheWeChatError() throws Exception {
        LoopbackServer server = start();
        final String[] result = new String[1];
        new MiniProgramAdLoader("mini", new ZJMiniProgramAdLoadListener() {
            public void onAdLoaded() { result[0] = "loaded"; }
            public void onError(int code, String msg) { result[0] = code + ":" + msg; }
        });
        await(() -> result[0] != null);
        assertEquals("992003:992006:微信未安装", result[0]);
        await(() -> server.reports.toString().contains("\"stat\":\"error\",\"status\":1,\"code\":992006"));
        server.stop();
    }
}
