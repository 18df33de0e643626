package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.server.LoopbackServer;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MovieAdLoaderTest {

    LoopbackServer server;
    Activity activity;
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = start();
        activity = activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Object load(String posId) throws Exception {
        final Object[] result = new Object[1];
        new MovieAdLoader(posId, true, new ZJMovieAdLoadListener() {
            public void onAdLoaded(ZJMovieAd ad) { result[0] = ad; }
            public void onError(int code, String msg) { result[0] = code + ":" + msg; }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** A movie ad of each network (KS, GDT, Baidu) shown into a container: show, complete, click, skip → close. */
    @Test
    public void everyNetworkShowsAMovieAdWithItsCallbacks() throws Exception {
        for (String pos : new String[]{"movie_1", "movie_2", "movie_4"}) {
            Object ad = load(pos);
            assertTrue(pos + " " + ad, ad instanceof ZJMovieAd);
            events.clear();
            ((ZJMovieAd) ad).setInteractionListener(new ZJMovieInteractionListener() {
                public void onMovieAdShow() { events.add("show"); }
                public void onMovieAdClick() { events.add("click"); }
                public void onMovieAdCompleted() { events.add("completed"); }
                public void onMovieAdClose() { events.add("close"); }
                public void onMovieAdRenderFailed(int code, String msg) { events.add("error " + code); }
                public int getSkipTime(int duration) { return 0; }
            });
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            ((ZJMovieAd) ad).show(activity, container);
            ViewGroup root = (ViewGroup) container.getChildAt(0), adContainer = (ViewGroup) root.getChildAt(0);
            TextView skip = (TextView) root.getChildAt(1);
            await(() -> events.contains("show") && "跳过".equals(skip.getText().toString()));
            for (int i = 0; i < adContainer.getChildCount(); i++) adContainer.getChildAt(i).performClick();
            skip.performClick();
            List<String> seen = new ArrayList<>(events);
            Collections.sort(seen);
            assertEquals(pos, "[click, close, completed, show]", seen.toString());
            String slot = "mv" + pos.substring(6);
            await(() -> server.reports.toString().contains("\"event\":2,\"code\":0,\"slot\":\"" + slot + "\""));
        }
    }

    /** Slots with empty code ids: each network's SDK error is reported, the tiers run out, onError. */
    @Test
    public void emptyCodeIdsEndInOnError() throws Exception {
        assertTrue(String.valueOf(load("movie_fail")).startsWith("992003:"));
        for (String slot : new String[]{"mvx1", "mvx2", "mvx4"}) {
            await(() -> server.reports.toString().contains("\"event\":4,\"code\":40020,\"msg\":\"no ad: empty code id\",\"slot\":\"" + slot + "\""));
        }
    }
}
