package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.server.LoopbackServer;
import com.zj.stub.StubAds;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdkplug.internal.feedvideo.ExpressFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FeedFullVideoTest {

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
        new FeedFullVideoAdEntry(activity, posId, new ZjSize(360, 640), 2, new ZjExpressFeedFullVideoListener() {
            public void onZjAdLoaded(List<ZjExpressFeedFullVideoAd> ads) { result[0] = ads; }
            public void onZjAdError(ZjAdError error) { result[0] = error.getErrorCode() + ":" + error.getErrorMsg(); }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** The app renders the first ad into a container on screen and taps it; returns the ad's class name. */
    String renderAndTap(Object loaded) {
        assertTrue(String.valueOf(loaded), loaded instanceof List);
        ZjExpressFeedFullVideoAd ad = ((List<ZjExpressFeedFullVideoAd>) loaded).get(0);
        events.clear();
        ad.setExpressInteractionListener(new ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener() {
            public void onRenderSuccess(View view, float width, float height) { events.add("render"); }
            public void onRenderFail(View view, ZjAdError error) { events.add("error " + error.getErrorCode()); }
            public void onAdShow(View view, int type) { events.add("show"); }
            public void onAdClicked(View view, int type) { events.add("click"); }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.render(container);
        ShadowLooper.idleMainLooper();
        clickable(container).performClick();
        ShadowLooper.idleMainLooper();
        Collections.sort(events);
        return ad.getClass().getSimpleName();
    }

    static View clickable(View view) {
        if (view.isClickable()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Header bidding + waterfall: the highest bid (KS, 400) is delivered and rendered; the GDT bidder hears its loss. */
    @Test
    public void bidWinnerIsRenderedAndLoserNotified() throws Exception {
        Object ads = load("feedvideo_bidding");
        assertEquals(2, ((List<?>) ads).size());
        assertEquals("KsDrawFeedFullVideoAd", renderAndTap(ads));
        assertEquals("[click, render, show]", events.toString());
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("win:400:350"));
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("loss:400:1:2"));
        await(() -> server.reports.toString().contains("\"event\":2,\"code\":0,\"slot\":\"fb2\""));
    }

    /** For every network of the factory (DSP: ipd, then ZJ DSP), and a waterfall whose first tier fails. */
    @Test
    public void everyNetworkAndWaterfallRenders() throws Exception {
        String[][] cases = {{"1", "KsDrawFeedFullVideoAd"}, {"2", "FeedFullVideoAdImpl"}, {"3", "ExpressFeedFullVideoAd"},
                {"10", "DspFeedFullVideoAd"}, {"waterfall", "ExpressFeedFullVideoAd"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], renderAndTap(load("feedvideo_" + c[0])));
            assertEquals(c[0], "[click, render, show]", events.toString());
        }
        SdkVersionDetector.getInstance().isDsp = false;
        assertEquals("FeedFullVideoItem", renderAndTap(load("feedvideo_10")));
        assertEquals("[click, render, show]", events.toString());
        SdkVersionDetector.getInstance().isDsp = true;
    }

    /** Every slot failing (and an unknown position) ends in the host's onZjAdError. */
    @Test
    public void allFailedGivesError() throws Exception {
        assertEquals("40020:" + StubAds.NO_AD_MSG, load("feedvideo_fail"));
        assertTrue(String.valueOf(load("no_such_pos")).startsWith("990003:"));
    }

    /** The host's onDestroy destroys the CSJ ad it wraps. */
    @Test
    public void destroyReleasesTheNetworkAd() throws Exception {
        List<?> ads = (List<?>) load("feedvideo_3");
        renderAndTap(ads);
        TTNativeExpressAd ttAd = ((ExpressFeedFullVideoLoader.ExpressFeedFullVideoAd) ads.get(0)).ttAd;
        ((ZjExpressFeedFullVideoAd) ads.get(0)).onDestroy();
        assertTrue(ttAd.destroyed);
    }
}
