package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.server.LoopbackServer;
import com.zj.stub.StubAds;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.cachead.CachedInterstitialAd;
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
public class InterstitialAdLoaderTest {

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

    /** flags 0: as the host's ZJInterstitialAd.loadAd does; else the loader with those host flags. */
    Object load(String posId, int flags) throws Exception {
        final Object[] result = new Object[1];
        ZJInterstitialAdLoadListener listener = new ZJInterstitialAdLoadListener() {
            public void onAdLoaded(ZJInterstitialAd ad) { result[0] = ad; }
            public void onError(int code, String msg) { result[0] = code + ":" + msg; }
        };
        if (flags == 0) ZJInterstitialAd.loadAd(activity, posId, false, listener);
        else new InterstitialAdLoader(activity, posId, null, false, flags, false, listener);
        await(() -> result[0] != null);
        return result[0];
    }

    /** Shows the ad; the user taps the full-screen ad, then closes it. */
    void show(Object ad) {
        assertTrue(String.valueOf(ad), ad instanceof ZJInterstitialAd);
        events.clear();
        StubAds.fullScreen = null;
        ((ZJInterstitialAd) ad).setInteractionListener(new ZJInterstitialAd.InteractionListener() {
            public void onInterstitialAdShow() { events.add("show"); }
            public void onInterstitialAdClick() { events.add("click"); }
            public void onInterstitialAdClose() { events.add("close"); }
            public void onInterstitialAdShowError(int code, String msg) { events.add("error " + code); }
            public void onInterstitialAdComplete() { events.add("complete"); }
        });
        ((ZJInterstitialAd) ad).show(activity);
        ShadowLooper.idleMainLooper();
        StubAds.fullScreen.click();
        StubAds.fullScreen.close();
        ShadowLooper.idleMainLooper();
    }

    /** Bidding through the host's loadAd; the highest bid wins and is shown, the loser hears its loss. */
    @Test
    public void bidWinnerIsShownAndLoserNotified() throws Exception {
        Object ad = load("interstitial_bid", 0);
        assertTrue(ad.getClass().getName(), ad.getClass().getName().contains("InterstitialAdapter"));
        show(ad);
        assertEquals("[show, click, complete, close]", events.toString());
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("win:350:300"));
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("loss:350:2:guangdiantong"));
        assertEquals("KUAISHOU", AdPlatformMapper.getPlatformNames(1, 1).second); // adn 1 is Kuaishou
    }

    /** Every adType / interstitial_type case of the loader, through the SDK stand-ins, to a shown ad. */
    @Test
    public void everyNetworkAndModeLoadsAndShows() throws Exception {
        String[] cases = {"1_0", "1_1", "1_2", "2_0", "2_1", "2_2", "2_3", "3_0", "3_1", "3_2", "4_0", "4_1", "4_2", "4_3",
                "5_0", "5_1", "5_2", "6_0", "6_1", "6_2", "8_0", "10_0", "10_1", "10_2", "14_1", "14_2", "14_3",
                "16_0", "16_1", "20_0", "20_1", "21_0"};
        SdkVersionDetector detector = SdkVersionDetector.getInstance();
        for (int pass = 0; pass < 2; pass++) {
            detector.isDsp = pass == 0;
            detector.isIBookStar = pass == 1;
            for (String c : cases) {
                if (pass == 1 && !c.startsWith("8_") && !c.startsWith("10_")) continue;
                show(load("interstitial_" + c, 0));
                assertEquals(c + events, "show", events.get(0));
                assertEquals(c + events, "close", events.get(events.size() - 1));
                assertTrue(c + events, events.contains("click") && events.contains("complete"));
            }
        }
        detector.isDsp = true;
        detector.isIBookStar = false;
    }

    /** All slots failing: onError; an unknown position: the cached ad with flag 2, else onError. */
    @Test
    public void failuresAndCachePath() throws Exception {
        assertTrue(String.valueOf(load("interstitial_fail", 0)).startsWith("992003:"));
        assertTrue(load("no_such_pos", 2) instanceof CachedInterstitialAd);
        assertTrue(String.valueOf(load("no_such_pos", 0)).startsWith("990003:"));
    }

    /** Cached-video slots: a loaded one kept in the ad cache stays valid; without a usable cache folder they fail, so the next tier shows. */
    @Test
    public void cachedVideoSlots() throws Exception {
        SdkVersionDetector.getInstance().isDsp = false;
        load("interstitial_lv_cache", 0); // the bid wins, the cached-video tier ad is kept for the next load
        SdkVersionDetector.getInstance().isDsp = true;
        assertTrue(AdCacheManager.get("interstitial_lv_cache").isValid());
        File cache = blockVideoCache();
        try {
            Object ad = load("interstitial_lv", 0);
            assertTrue(String.valueOf(ad), ad.getClass().getName().contains("InterstitialAdapter"));
            show(ad);
            assertEquals("[show, click, complete, close]", events.toString());
        } finally {
            cache.delete();
        }
    }
}
