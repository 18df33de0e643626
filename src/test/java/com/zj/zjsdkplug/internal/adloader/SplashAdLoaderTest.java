package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.server.LoopbackServer;
import com.zj.stub.StubAds;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.core.AdCacheManager;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {

    LoopbackServer server;
    Activity activity;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = start();
        activity = activity();
        StubAds.bids.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Object load(String posId) throws Exception {
        final Object[] result = new Object[1];
        new SplashAdLoader(activity, posId, 1080, 1920, new ZJSplashAdLoadListener() {
            @Override
            public void onAdLoaded(ZJSplashAd ad) {
                result[0] = ad;
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = code + ":" + msg;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Shows the ad into a container and taps it and its close button, if it put a view there. */
    FrameLayout show(ZJSplashAd ad) {
        ad.setInteractionListener(new ZJSplashAd.InteractionListener() {
            public void onSplashAdShow() { events.add("show"); }
            public void onSplashAdClick() { events.add("click"); }
            public void onSplashAdClose() { events.add("close"); }
            public void onSplashAdShowError(int code, String msg) { events.add("error " + code); }
        });
        FrameLayout container = new FrameLayout(activity);
        ad.show(container);
        ShadowLooper.idleMainLooper();
        if (container.getChildCount() > 0) {
            ViewGroup adView = (ViewGroup) container.getChildAt(0);
            adView.performClick();
            adView.getChildAt(0).performClick();
        }
        return container;
    }

    /** Bidding, the highest price wins and is shown; the loser hears its loss; the events are reported. */
    @Test
    public void bidWinnerIsShownAndLoserNotified() throws Exception {
        Object ad = load("zj_splash");
        assertTrue(ad.getClass().getName(), ad.getClass().getName().contains("GdtSplashAd"));
        show((ZJSplashAd) ad);
        assertEquals("[show, click, close]", events.toString());
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("win:350:300"));
        assertTrue(StubAds.bids.toString(), StubAds.bids.get(0).startsWith("loss:350") || StubAds.bids.get(1).startsWith("loss:350"));
        await(() -> server.reports.toString().contains("\"event\":2,\"code\":0,\"slot\":\"s1\""));
        assertTrue(server.reports.toString().contains("\"stat\":\"loaded\""));
    }

    /** A tier whose slots all fail hands on to the next tier; the failures are reported. */
    @Test
    public void failedTierFallsThroughToNextTier() throws Exception {
        Object ad = load("zj_splash_fallthrough");
        assertTrue(ad.getClass().getName(), ad.getClass().getName().contains("SourceThreeSplashAd"));
        await(() -> server.reports.toString().contains("\"event\":4,\"code\":40020,\"msg\":\"no ad: empty code id\",\"slot\":\"f1\""));
        await(() -> server.reports.toString().contains("\"stat\":\"error\",\"status\":1,\"code\":993001"));
        await(() -> server.reports.toString().contains("\"event\":1,\"code\":0,\"slot\":\"f1\""));
    }

    /** Unknown position, or every slot failing: onError with the code. */
    @Test
    public void unknownPositionAndAllFailedGiveErrors() throws Exception {
        assertTrue(String.valueOf(load("no_such_pos")).startsWith("990003:"));
        assertTrue(String.valueOf(load("zj_splash_fail")).startsWith("992003:"));
    }

    /** Every adType / splash_type case of the loader, through the SDK stand-ins, to a shown ad. */
    @Test
    public void everyNetworkAndVariantLoadsAndShows() throws Exception {
        String[] cases = {"1_0", "1_1", "1_2", "2_0", "2_1", "2_2", "3_0", "3_1", "4_0", "4_1", "5_0", "5_1", "6_0", "6_1",
                "8_0", "10_0", "10_1", "14_0", "15_0", "16_0", "20_0", "21_0"};
        SdkVersionDetector detector = SdkVersionDetector.getInstance();
        for (int pass = 0; pass < 2; pass++) {
            detector.isDsp = pass == 0;
            detector.isIBookStar = pass == 1;
            for (String c : cases) {
                if (pass == 1 && !c.startsWith("8_") && !c.startsWith("10_")) continue;
                Object ad = load("splash_" + c);
                assertTrue(c + " " + ad, ad instanceof ZJSplashAd);
                events.clear();
                show((ZJSplashAd) ad);
                assertEquals(c, "show", events.get(0));
            }
        }
        detector.isDsp = true;
        detector.isIBookStar = false;

        // the same positions with empty code ids: each network's error reaches onError
        server.setConfig(sampleConfig().replaceAll("\"([a-z]+-splash\\d-)?100\"", "\"\""));
        final ConfigManager manager = ConfigManager.getInstance();
        manager.adConfig = null;
        manager.loadConfig();
        await(() -> manager.adConfig != null);
        for (String c : cases) {
            assertTrue(c, String.valueOf(load("splash_" + c)).startsWith("992003:"));
        }
    }

    /** Cached-video slots: a loaded one kept in the ad cache stays valid; without a usable cache folder it fails, so the next tier shows. */
    @Test
    public void cachedVideoSlots() throws Exception {
        SdkVersionDetector.getInstance().isDsp = false;
        load("splash_lv_cache"); // the bid wins, the cached-video tier ad is kept for the next load
        SdkVersionDetector.getInstance().isDsp = true;
        assertTrue(AdCacheManager.get("splash_lv_cache").isValid());
        File cache = blockVideoCache();
        try {
            Object ad = load("splash_lv");
            assertTrue(String.valueOf(ad), ad.getClass().getName().contains("GdtSplashAd"));
            show((ZJSplashAd) ad);
            assertEquals("[show, click, close]", events.toString());
        } finally {
            cache.delete();
        }
    }
}
