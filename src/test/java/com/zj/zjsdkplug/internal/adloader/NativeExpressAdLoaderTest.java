package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.server.LoopbackServer;
import com.zj.stub.StubAds;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdkplug.internal.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdLoaderTest {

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

    Object load(String posId, boolean banner) throws Exception {
        final Object[] result = new Object[1];
        new NativeExpressAdLoader(activity, posId, 1, 360, 0, true, banner, new ZJNativeExpressAdLoadListener() {
            @Override
            public void onAdLoaded(List<ZJNativeExpressAd> ads) {
                result[0] = ads.get(0);
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = code + ":" + msg;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** The app renders the ad (the view comes back), shows it into a container on screen, taps it and its close button. */
    void renderAndShow(ZJNativeExpressAd ad) {
        events.clear();
        ad.setInteractionListener(new ZJNativeExpressAd.InteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRenderSuccess(View adView) { events.add("render"); }
            public void onRenderFail(int code, String msg) { events.add("error " + code); }
        });
        ad.render(activity);
        ShadowLooper.idleMainLooper();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.showAd(activity, container, null);
        ShadowLooper.idleMainLooper();
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        adView.performClick();
        adView.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Bidding: the highest bid (GDT feed, 350) is rendered and shown; the losers hear their loss. */
    @Test
    public void bidWinnerIsShownAndLosersNotified() throws Exception {
        Object ad = load("express_bidding", false);
        assertTrue(String.valueOf(ad), ad.getClass().getName().contains("GdtExpressAdWrapper"));
        renderAndShow((ZJNativeExpressAd) ad);
        assertEquals("[render, show, click, close]", events.toString());
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("win:350:300"));
        assertEquals(StubAds.bids.toString(), 4, StubAds.bids.size());
        await(() -> server.reports.toString().contains("\"event\":2,\"code\":0,\"slot\":\"eb1\""));
    }

    /** For every adType / banner_type case of the loader, then the same positions with empty code ids. */
    @Test
    public void everyNetworkAndVariantRendersAndShows() throws Exception {
        String[] cases = {"1_0", "1_1", "2_0", "2_1", "3_0", "3_1", "4_0", "4_1", "10_0", "10_1", "14_1", "16_0", "16_1", "20_1", "21_0"};
        for (String c : cases) {
            Object ad = load("express_" + c, c.endsWith("_1"));
            assertTrue(c + " " + ad, ad instanceof ZJNativeExpressAd);
            renderAndShow((ZJNativeExpressAd) ad);
            assertEquals(c, "[render, show, click, close]", events.toString());
            ((ZJNativeExpressAd) ad).destroy();
            assertFalse(c, ((ZJNativeExpressAd) ad).isValid());
        }

        // empty code ids (Kuaishou: 0): each network's own error reaches onError
        server.setConfig(sampleConfig().replace("\"120\"", "\"0\"").replaceAll("\"[a-z]+-express\\d-120\"", "\"\""));
        final ConfigManager manager = ConfigManager.getInstance();
        manager.adConfig = null;
        manager.loadConfig();
        await(() -> manager.adConfig != null);
        for (String c : cases) {
            String error = String.valueOf(load("express_" + c, c.endsWith("_1")));
            assertTrue(c + " " + error, error.startsWith("992003:") && (error.contains("40020") || error.contains(StubAds.NO_AD_MSG)));
        }
    }
}
