package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.server.LoopbackServer;
import com.zj.stub.StubAds;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.cached.AdMessage;
import com.zj.zjsdkplug.internal.core.AdCacheManager;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.json.JSONArray;
import org.json.JSONObject;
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
public class RewardedAdLoaderTest {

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

    /** The loader as the host starts it, with the host flags; the loaded ad or "code:msg". */
    Object load(String posId, int flags) throws Exception {
        final Object[] result = new Object[1];
        new RewardedAdLoader(activity, "app1", posId, null, false, flags, new ZJRewardedAdLoadListener() {
            public void onAdLoaded(ZJRewardedAd ad) { result[0] = ad; }
            public void onError(int code, String msg) { result[0] = code + ":" + msg; }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Shows the ad; once it has played the user taps it, then closes it. */
    void show(Object ad) {
        assertTrue(String.valueOf(ad), ad instanceof ZJRewardedAd);
        events.clear();
        StubAds.fullScreen = null;
        ((ZJRewardedAd) ad).setInteractionListener(new ZJRewardedAd.InteractionListener() {
            public void onRewardedAdShow() { events.add("show"); }
            public void onRewardedAdClick() { events.add("click"); }
            public void onRewardedAdClose() { events.add("close"); }
            public void onRewardedAdReward() { events.add("reward"); }
            public void onRewardedAdVideoComplete() { events.add("complete"); }
            public void onRewardedAdShowError(int code, String msg) { events.add("error " + code); }
        });
        ((ZJRewardedAd) ad).show(activity);
        ShadowLooper.idleMainLooper();
        StubAds.fullScreen.click();
        StubAds.fullScreen.close();
        ShadowLooper.idleMainLooper();
    }

    /** Bidding: the highest bid wins and is shown, the loser hears its loss. */
    @Test
    public void bidWinnerIsShownAndLoserNotified() throws Exception {
        Object ad = load("rewarded_bid", 0);
        assertTrue(ad.getClass().getName(), ad.getClass().getName().contains("GdtRewardVideoAd"));
        show(ad);
        assertEquals("[show, reward, complete, click, close]", events.toString());
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("win:350:300"));
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("loss:203:350:3"));
    }

    /** A failing first tier falls through to the next one; a bidding list with nothing to bid starts the tiers once. */
    @Test
    public void waterfallFallsThrough() throws Exception {
        Object ad = load("rewarded_fallthrough", 0);
        assertTrue(String.valueOf(ad), ad.getClass().getName().contains("SourceThreeRewardedAd"));
        show(ad);
        assertEquals("[show, reward, complete, click, close]", events.toString());
        // bidding slots whose adapters don't bid: the tier's ad is still delivered
        ad = load("rewarded_nobid", 0);
        assertTrue(String.valueOf(ad), ad.getClass().getName().contains("MBridgeRewardVideoShow"));
    }

    /** The cases whose SDK reports the reward and the video completion before the close, in that order. */
    static final String SHOW_REWARD_COMPLETE_CLOSE = " 1_0 1_1 2_0 2_2 3_0 3_1 4_2 5_0 5_1 6_0 6_1 8_0 10_0 16_0 19_0 20_0 21_0 ";

    /** Every adType / reward_type case of the loader, through the SDK stand-ins, to a shown ad. */
    @Test
    public void everyNetworkAndTypeLoadsAndShows() throws Exception {
        String[] cases = {"1_0", "1_1", "2_0", "2_1", "2_2", "3_0", "3_1", "4_0", "4_1", "4_2", "5_0", "5_1", "6_0",
                "6_1", "7_0", "8_0", "10_0", "10_1", "14_0", "14_1", "14_2", "16_0", "18_0", "19_0", "20_0", "21_0"};
        SdkVersionDetector detector = SdkVersionDetector.getInstance();
        for (int pass = 0; pass < 2; pass++) {
            detector.isDsp = pass == 0;
            detector.isIBookStar = pass == 1;
            for (String c : cases) {
                if (pass == 1 && !c.startsWith("8_") && !c.startsWith("10_")) continue;
                show(load("rewarded_" + c, 0));
                assertEquals(c + events, "show", events.get(0));
                assertEquals(c + events, "close", events.get(events.size() - 1));
                assertTrue(c + events, events.contains("reward"));
                events.remove("click");
                if (SHOW_REWARD_COMPLETE_CLOSE.contains(" " + c + " ")) assertEquals(c, "[show, reward, complete, close]", events.toString());
            }
        }
        detector.isDsp = true;
        detector.isIBookStar = false;
    }

    /** All slots failing: onError; an unknown position: the cached AdMessage with flag 2, else onError. */
    @Test
    public void failuresAndCachePath() throws Exception {
        assertTrue(String.valueOf(load("rewarded_fail", 0)).startsWith("992003:"));
        assertTrue(load("no_such_pos", 2) instanceof AdMessage);
        assertTrue(String.valueOf(load("no_such_pos", 0)).startsWith("990003:"));
    }

    /** A load that fails ends its loader thread. */
    @Test
    public void failedLoadEndsItsThread() throws Exception {
        assertTrue(String.valueOf(load("rewarded_fail", 0)).startsWith("992003:"));
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ZjSdk-req-rewarded_fail")));
    }

    /** The loader itself on a config without a tier list and failing bids: a failure, or the valid cached ad; an empty position fails. */
    @Test
    public void loaderWithoutTiers() throws Exception {
        assertEquals("failure", runLoader(failingBidsNoTiers()));
        final AdResponse config = failingBidsNoTiers();
        AdCacheManager.put("p25", new AdRequest<ZJRewardedAd>() {
            public AdSlot2 getSlot() { return config.slots.get(0); }
            public boolean isValid() { return true; }
            public void loadAd() { }
            public ZJRewardedAd getAd() { return null; }
        });
        assertEquals("ad", runLoader(config));
        AdCacheManager.cacheMap.remove("p25");
        assertEquals("failure", runLoader(new AdResponse(new JSONObject().put("id", "p25"))));
    }

    /** A GDT bidding slot with no code id (its bid fails) and a null tier list. */
    AdResponse failingBidsNoTiers() throws Exception {
        AdResponse config = new AdResponse(new JSONObject().put("id", "p25")
                .put("slots", new JSONArray().put(new JSONObject().put("id", "b1").put("type", 2).put("bidding", true))));
        config.fallbackItems = null;
        return config;
    }

    String runLoader(AdResponse response) throws Exception {
        final String[] result = new String[1];
        AdLoader.AdLoaderBuilder<ZJRewardedAd> builder = new AdLoader.AdLoaderBuilder<>();
        builder.posId = "p25";
        builder.config = response;
        builder.requester = new RewardedAdLoader(activity, "app1", "p25", null, false, 0, null);
        builder.listener = new AdListener2<ZJRewardedAd>() {
            public void onSuccess(ZJRewardedAd ad) { result[0] = "ad"; }
            public void onFailure(String message) { result[0] = "failure"; }
            public void onException() { result[0] = "exception"; }
        };
        new AdLoader<>(builder).start();
        await(() -> result[0] != null);
        return result[0];
    }

    /** Cached-video slots without a usable cache folder fail, so the next tier shows. */
    @Test
    public void cachedVideoSlotsWithoutCacheFallThrough() throws Exception {
        File cache = blockVideoCache();
        try {
            Object ad = load("rewarded_lv", 0);
            assertTrue(String.valueOf(ad), ad.getClass().getName().contains("GdtRewardVideoAd"));
            show(ad);
            assertEquals("[show, reward, complete, click, close]", events.toString());
        } finally {
            cache.delete();
        }
    }
}
