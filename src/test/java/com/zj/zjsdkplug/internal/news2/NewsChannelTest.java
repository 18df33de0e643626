package com.zj.zjsdkplug.internal.news2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.server.LoopbackServer;
import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.ad.nativead.cache.NativeAdLoader;
import com.zj.zjsdkplug.internal.detail.NewsDetailPage;
import com.zj.zjsdkplug.internal.item.NewsItemView;
import com.zj.zjsdkplug.internal.webpage.ReflectHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {

    LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static int adIndex(NewsListFragment list) {
        for (int i = 0; i < list.items.size(); i++) {
            if (list.items.get(i).ad != null) return i;
        }
        return -1;
    }

    /** The host's way: a ZjFragment with "FTA" = NewsFragment in the host's FragmentActivity. */
    @Test
    public void newsChannel() throws Throwable {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        box.setId(7);
        activity.setContentView(box);
        ZjFragment fragment = new ZjFragment();
        Bundle args = new Bundle();
        args.putString("FTA", NewsFragment.class.getName());
        fragment.setArguments(args);
        Object fm = ReflectHelper.getSupportFragmentManager(activity), tx = ReflectHelper.beginTransaction(fm);
        ReflectHelper.add(tx, 7, fragment);
        ReflectHelper.commit(tx);
        ReflectHelper.executePendingTransactions(fm);
        ShadowLooper.idleMainLooper();
        final NewsFragment news = (NewsFragment) fragment.body;

        // tabs from the config's "news_channel" position
        assertEquals(3, news.tabLayout.tabs.getChildCount());
        assertEquals("科技", ((TextView) news.tabLayout.tabs.getChildAt(1)).getText().toString());
        assertTrue(news.lastAdLoadTime > 0); // the interstitial was asked for on resume

        // the first page from the server; the preloaded native ad goes in 4 items from the end (of this or the next page)
        final NewsListFragment list = (NewsListFragment) news.fragments.get(0).body;
        await(() -> list.page == 2 && (adIndex(list) >= 0 || !NativeAdLoader.requests.get(0).ads.isEmpty()));
        assertEquals("1-1-1", list.items.get(0).article.articleId);
        if (adIndex(list) < 0) {
            list.recyclerView.loadMore(); // the user scrolls to the end
            await(() -> list.page == 3);
        }
        assertEquals(list.items.size() - 5, adIndex(list)); // 4 articles after it
        final FrameLayout adBox = (FrameLayout) list.recyclerView.getChildAt(adIndex(list));
        await(() -> adBox.getChildCount() == 1); // rendered into its row
        assertEquals(list.items.size() + 1, list.recyclerView.getChildCount()); // rows + the loading footer

        // another tab shows its own channel
        news.tabLayout.tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        final NewsListFragment second = (NewsListFragment) news.fragments.get(1).body;
        await(() -> second.page == 2);
        assertEquals("2-1-1", second.items.get(0).article.articleId);

        // an article opens its detail page in ZjExtActivity
        ((NewsItemView) list.recyclerView.getChildAt(0)).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailPage.class.getName(), intent.getStringExtra("TA"));
        ZjExtActivity page = Robolectric.buildActivity(ZjExtActivity.class, intent).setup().get();
        String url = server.url + "/page.html?article=1-1-1";
        assertEquals(url, shadowOf(((NewsDetailPage) page.page).webView).getLastLoadedUrl());
        assertTrue(server.requests.contains("POST /api/v2/news_list"));

        // pulled to refresh after the user loaded more: the list starts again at the first page
        list.refresh();
        await(() -> list.page == 2 && !list.items.isEmpty());
        assertEquals("1-1-1", list.items.get(0).article.articleId);
    }
}
