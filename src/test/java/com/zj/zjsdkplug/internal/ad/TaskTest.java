package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aggregate.searchlibrary.main.AggregateSearch;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.zj.server.LoopbackServer;
import com.zj.task.ZJTaskSDK;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSearchAd;
import com.zj.zjsdk.ad.ZjTaskAdListener;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.search.AggregateSearchAd;

import org.json.JSONObject;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    LoopbackServer server;
    Activity activity;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = start();
        activity = activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    ZjTaskAdListener taskListener() {
        return new ZjTaskAdListener() {
            public void onZjAdLoaded() { events.add("loaded"); }
            public void onZjAdError(ZjAdError error) { events.add("error " + error.getErrorCode()); }
        };
    }

    /** J20: the task position (its first slot has no code id: the next one inits com.zj.task) → onZjAdLoaded; the three pages show. */
    @Test
    public void taskWallGivesThreePages() throws Exception {
        AdTask task = new AdTask(activity, "task", null, taskListener());
        await(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());
        assertEquals("task-app task-wall-1 media1", ZJTaskSDK.appId + " " + ZJTaskSDK.codeId + " " + ZJTaskSDK.mediaId);
        FrameLayout container = new FrameLayout(activity);
        container.setId(7);
        activity.setContentView(container);
        for (Object page : new Object[]{task.getCPAFragment(), task.getCPLFragment(), task.getHistoryFragment()}) {
            activity.getFragmentManager().beginTransaction().add(7, (Fragment) page).commitNow();
        }
        String pages = "";
        for (int i = 0; i < container.getChildCount(); i++) pages += ((TextView) container.getChildAt(i)).getText() + " ";
        assertEquals("cpa cpl history ", pages);
        events.clear();
        new AdTask(activity, "task_fail", "m", taskListener());
        await(() -> !events.isEmpty());
        assertEquals("[error 40020]", events.toString());
    }

    /** The Yw wall, then one task, open through YwSDK (initialised from the slot and the platform record); an empty task id errs. */
    @Test
    public void ywOpensWallAndTask() throws Exception {
        YwAdTask yw = new YwAdTask(activity, "yw", error -> events.add("error " + error.getErrorCode()));
        int opens = YwSDK_WebActivity.opens;
        yw.loadAd("yw");
        await(() -> YwSDK_WebActivity.opens == opens + 1);
        assertNull(YwSDK_WebActivity.codeId);
        assertEquals("yw-user-1 yw-key", YwSDK.mediaUserId + " " + YwSDK.appKey);
        yw.loadAdTasks("9001", 2);
        await(() -> YwSDK_WebActivity.opens == opens + 2);
        assertEquals("9001 2", YwSDK_WebActivity.codeId + " " + YwSDK_WebActivity.type);
        yw.loadAdTasks("", 2);
        assertEquals("[error 992015]", events.toString());
    }

    /** show() starts the search page with the slot's pid and extra; the finished search and the close reach the app. */
    @Test
    public void searchShowsPageAndCloses() throws Exception {
        AggregateSearchAd search = new AggregateSearchAd("search", "user1",
                ConfigManager.getInstance().findAdConfig(0, "search").second.fallbackItems.get(0).slots.get(0));
        search.setInteractionListener(new ZjSearchAd.InteractionListener() {
            public void onClose() { events.add("close"); }
            public void onFinish() { events.add("finish"); }
            public void onShowError(ZjAdError error) { events.add("error " + error.getErrorCode()); }
        });
        search.show(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals(Intent.ACTION_SEARCH + " search-page-1 user1", intent.getAction() + " " + uri.getQueryParameter("pid") + " " + uri.getQueryParameter("uid"));
        assertEquals("https://search.invalid/s", new JSONObject(uri.getQueryParameter("extra")).getString("url"));
        ShadowLooper.idleMainLooper();
        AggregateSearch.getInstance().close();
        assertEquals("[finish, close]", events.toString());
    }
}
