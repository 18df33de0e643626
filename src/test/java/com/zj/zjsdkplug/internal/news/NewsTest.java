package com.zj.zjsdkplug.internal.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.zj.server.LoopbackServer;
import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsTitleListener;
import com.zj.zjsdk.ad.ZjNovelAd;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdkplug.internal.adloader.NewsAdEntry;
import com.zj.zjsdkplug.internal.adloader.NovelAdEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    LoopbackServer server;
    FragmentActivity activity;
    FrameLayout box;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        box = new FrameLayout(activity);
        box.setId(7);
        activity.setContentView(box);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's way in: the entry delivers the position's INews (or the error) to the ZjNewsListener. */
    INews load(Activity activity, String posId) throws Exception {
        final INews[] news = new INews[1];
        events.clear();
        new NewsAdEntry(activity, posId, new ZjNewsTitleListener() {
            public void onZjAdLoaded(INews loaded) { news[0] = loaded; events.add("loaded"); }
            public void onSuccess() { events.add("success"); }
            public void onZjAdError(ZjAdError error) { events.add("error " + error.getErrorCode()); }
            public void onTitleChanged(String title) { events.add(title); }
        });
        await(() -> !events.isEmpty());
        return news[0];
    }

    /** The news task embedded into a container; onSuccess once the read time (1 s × 2 pages) is over; hidden again. */
    @Test
    public void embeddedNewsTaskSucceedsAfterReadTime() throws Exception {
        INews app = load(activity, "news_app");
        app.setUserId("u1");
        app.loadAd(7, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CpuAdView content = (CpuAdView) box.getChildAt(0);
        assertEquals("baidu-content-app", content.appsid);
        assertEquals(1022, content.channelId);
        assertEquals("[loaded]", events.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[loaded, success]", events.toString());
        app.hideAd();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, content.getVisibility());

        INews wap = load(activity, "news_wap");
        wap.setUserId("u1");
        wap.loadAd(7, null);
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded, wap wap-news, success]", events.toString());

        INews full = load(activity, "news_app");
        full.setUserId("u1");
        full.loadAd(); // full screen: the host's ZjExtActivity runs ActivityClass
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ZjExtActivity page = Robolectric.buildActivity(ZjExtActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0) instanceof CpuAdView);
        assertEquals("[loaded, success]", events.toString());
    }

    /** Errors: no activity (992012), no user id (992015). */
    @Test
    public void emptyActivityOrUserIdGivesErrorCode() throws Exception {
        assertNull(load(null, "news_app"));
        assertEquals("[error 992012]", events.toString());
        load(activity, "news_wap").loadAd(7, null);
        assertEquals("[loaded, error 992015]", events.toString());
    }

    /** The novel position yields a View; on screen, opening a book and leaving the reader come as traces. */
    @Test
    public void novelYieldsViewAndTraces() throws Exception {
        final View[] view = new View[1];
        new NovelAdEntry(activity, "novel", new ZjNovelAd.NovelAdListener() {
            public void onZjAdLoaded(View loaded) { view[0] = loaded; }
            public void onZjAdError(ZjAdError error) { events.add("error " + error.getErrorCode()); }
        }, new ZjNovelTraceListener() {
            public void enterReader(ZjNovelAd.NovelInfo info) { events.add("enter " + info.novelName); }
            public void quitReader(ZjNovelAd.NovelInfo info) { events.add("quit " + info.chapterName + " " + info.readerDuration); }
            public void feedDuration(float duration) { events.add("feedDuration " + duration); }
            public void onFeedQuit(long id) { events.add("feedQuit"); }
            public void onFeedShow(long id) { events.add("feedShow"); }
            public void onAdClick() { events.add("adClick"); }
            public void onAdImpression() { events.add("impression"); }
            public void onReadTime(long time) { events.add("readTime " + time); }
        });
        await(() -> view[0] != null || !events.isEmpty());
        box.addView(view[0]);
        view[0].performClick();
        ((ViewGroup) view[0]).getChildAt(0).performClick();
        assertEquals("[feedShow, impression, enter novel baidu-app, readTime 60, quit chapter 1 60, feedDuration 60.0, feedQuit]",
                events.toString());
    }
}
