package com.zj.zjsdkplug.internal.config;

import android.app.Application;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.mbridge.msdk.system.a;
import com.octopus.group.OctopusGroup;
import com.sigmob.windad.WindAds;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.zj.server.LoopbackServer;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.TestHost;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.update.DexUpdater;
import com.zj.zjsdkplug.internal.update.ExtDirHelper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static com.zj.zjsdkplug.internal.TestHost.await;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    Application app;
    LoopbackServer server;
    String config;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        config = TestHost.sampleConfig();
        server = new LoopbackServer(config);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The start fetches, decrypts, applies and caches the config, starts the SDKs, stores the update. */
    @Test
    public void startAppliesCachesAndRefetchesConfig() throws Exception {
        final ConfigManager manager = ConfigManager.getInstance();
        manager.adConfig = null;
        ZjSdk.init(app, "app1", "media1", true, server.url, null);
        await(() -> ConfigManager.BetaStore.readValue() != null && ConfigManager.AlphaStore.readValue() != null);
        assertNotNull(manager.findAdConfig(0, "zj_splash").second);
        assertNull(manager.findAdConfig(0, "nope").second);
        assertEquals(3, manager.getAdInt("zj_reward", 0));
        assertEquals("csj-app", manager.getConfigRecord().getPlatformConfig(3).appId);
        assertTrue(manager.queryAdConfig("zj_native").contains("gdt-native-120"));
        // each configured platform SDK started with its record's ids
        assertEquals("csj-app", TTAdSdk.appId);
        assertEquals("pag-app", PAGSdk.appId);
        assertEquals("sigmob-key", WindAds.appKey);
        assertEquals(1, WindAds.userGDPRConsentStatus); // and the privacy choices
        assertEquals("octopus-app", OctopusGroup.appId);
        assertEquals("mb-app", a.appId);
        assertEquals("xlx-secret", SpeechVoiceSdk.appSecret);
        assertEquals("yw-key", YwSDK.appKey);

        // the update jar of the dex list is stored with its name in the host's prefs
        final SharedPreferences plug = app.getSharedPreferences("ZjSdk_Config", 0);
        await(() -> plug.getInt("plug_ver", 0) == 2041900);
        assertEquals(server.jar.length, new File(ExtDirHelper.getExtDirPath(), plug.getString("plug_name", "")).length());

        // next start, same version: the cached copy, no body request
        manager.adConfig = null;
        manager.loadConfig();
        await(() -> manager.adConfig != null);
        assertEquals(1, server.count("GET /api/conf"));
        assertNotNull(manager.findAdConfig(0, "zj_reward").second);

        // new version on the server: fetched again
        server.setConfig(config.replace("zj_interstitial", "zj_interstitial2"));
        manager.adConfig = null;
        manager.loadConfig();
        await(() -> manager.adConfig != null);
        assertEquals(2, server.count("GET /api/conf"));
        assertNotNull(manager.findAdConfig(0, "zj_interstitial2").second);
    }

    /** Server down and no cached copy for this app: the error is reported. */
    @Test
    public void serverDownWithoutCacheReportsError() throws Exception {
        server.stop();
        ConfigManager.getInstance().adConfig = null;
        ZjSdk.init(app, "other-app", "media1", true, server.url, null);
        await(() -> ShadowLog.getLogsForTag("ZjSdk").stream().anyMatch(l -> String.valueOf(l.msg).contains("990001")));
        assertNull(ConfigManager.getInstance().adConfig);
    }

    /** A jar whose MD5 does not match is deleted and the prefs keep the old plug-in. */
    @Test
    public void badMd5UpdateIsDeleted() throws Exception {
        AppContext.getInstance().init(app, "app1", "media1", true, server.url);
        DexUpdater.DexDownloadTask task = new DexUpdater.DexDownloadTask(server.url + "/plug.jar", 2041950, "00");
        final JSONArray dex = new JSONArray("[{\"min\":\"2.4.0\",\"max\":\"2.4.99\","
                + "\"dex_ver\":\"2041950\",\"dex_url\":\"" + task.url + "\",\"dex_md5\":\"00\"}]");
        Thread worker = new Thread(() -> DexUpdater.chooseDexFromConfig(dex));
        worker.start();
        worker.join();
        assertEquals(1, server.count("GET /plug.jar"));
        assertFalse(new File(task.filePath).exists());
        assertEquals(0, app.getSharedPreferences("ZjSdk_Config", 0).getInt("plug_ver", 0));
    }
}
