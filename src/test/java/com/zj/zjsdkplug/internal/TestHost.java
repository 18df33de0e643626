package com.zj.zjsdkplug.internal;

import android.app.Activity;

import com.zj.server.LoopbackServer;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.config.ConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** The host side of the tests: the loopback server with the sample config, ZjSdk.init, an Activity. */
public class TestHost {

    public static String sampleConfig() throws Exception {
        return new String(Files.readAllBytes(Paths.get("example/config.json")), StandardCharsets.UTF_8);
    }

    /** Starts the server with the sample config and the plug-in against it; returns once the config is applied. */
    public static LoopbackServer start() throws Exception {
        LoopbackServer server = new LoopbackServer(sampleConfig());
        ConfigManager.getInstance().adConfig = null;
        ZjSdk.init(RuntimeEnvironment.getApplication(), "app1", "media1", true, server.url, null);
        await(() -> ConfigManager.BetaStore.readValue() != null);
        return server;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until the condition holds (5 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Puts a file where the cached-video folder belongs, so the cache check fails; delete the file to undo. */
    public static File blockVideoCache() throws Exception {
        File cache = new File(AppContext.getInstance().getContext().getCacheDir(), "zj_video_0");
        cache.delete();
        assertTrue(cache.createNewFile());
        return cache;
    }
}
