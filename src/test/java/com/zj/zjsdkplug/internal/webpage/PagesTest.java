package com.zj.zjsdkplug.internal.webpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.widget.FrameLayout;

import com.zj.server.LoopbackServer;
import com.zj.zjsdk.R;
import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;
import com.zj.zjsdkplug.internal.systembridge.SystemSdkBridge;
import com.zj.zjsdkplug.internal.track.session.SessionManager;
import com.zj.zjsdkplug.internal.z.WapViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sealh.wapsdk.WapView;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's way: ZjExtActivity with "TA" = the H5 page and the page's extras. */
    ZjExtActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZjExtActivity.class)
                .putExtra("TA", H5PageFragment.class.getName()).putExtra("a", url).putExtra("b", "p1").putExtra("g", true);
        return Robolectric.buildActivity(ZjExtActivity.class, intent).setup().get();
    }

    int closeReports() {
        int n = 0;
        for (String r : server.reports) {
            n += r.contains("\"kind\":\"event\",\"event\":1") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void h5Page() throws Exception {
        String url = server.url + "/page.html";
        for (boolean x5 : new boolean[]{false, true}) {
            SdkVersionDetector.getInstance().x5Ready = x5;
            ZjExtActivity activity = open(url);
            H5PageFragment page = (H5PageFragment) activity.page;
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertSame(x5 ? page.tbsWebView : page.systemWebView, content.getChildAt(0));
            ShadowWebView web = shadowOf(x5 ? page.tbsWebView.getView() : page.systemWebView);
            assertEquals(url, web.getLastLoadedUrl());
            assertEquals(url, web.getLastAdditionalHttpHeaders().get("Referer"));
            SystemSdkBridge sdk = (SystemSdkBridge) web.getJavascriptInterface("ZjJSSdk");
            assertEquals(SessionManager.getInstance().getSessionId(), sdk.getSessionId());
            assertEquals("p1", sdk.getPageId());
            page.dispatchActivityResult(40005, -1, new Intent().putExtra("event", "reward").putExtra("msg", "1"));
            assertEquals("window.onZjEvent && window.onZjEvent(\"reward\",\"1\")", web.getLastEvaluatedJavascript());
            // the page asks for the location (not granted without the user) and shows an alert (answered, so its script goes on)
            List<String> answers = new ArrayList<>();
            web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example", (origin, allow, retain) -> answers.add(origin + " " + allow));
            web.getWebChromeClient().onJsAlert(x5 ? page.tbsWebView.getView() : page.systemWebView, url, "hello", new JsResult(r -> answers.add("alert " + r.getResult())));
            assertEquals(Arrays.asList("https://maps.example false", "alert true"), answers);

            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
            ZjExtActivity second = open(url);
            shadowOf(second).clickMenuItem(R.id.zj_menu_close);
            assertTrue(second.isFinishing());
        }
        await(() -> closeReports() == 4);
    }

    @Test
    public void wapPage() throws Throwable {
        final List<String> events = new ArrayList<>();
        WapViewFragment.callback = new WapViewFragment.WapCallback() {
            public void onTitleChanged(String title) { events.add(title); }
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onSuccess() { events.add("success"); }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        box.setId(7);
        activity.setContentView(box);
        ZjFragment fragment = new ZjFragment();
        Bundle args = new Bundle();
        args.putString("FTA", WapViewFragment.class.getName());
        args.putString("9526", "user1");
        args.putString("9527", "wap_pos");
        fragment.setArguments(args);
        // embedded the way the plug-in embeds a ZjFragment in the host's FragmentActivity
        Object fm = ReflectHelper.getSupportFragmentManager(activity);
        Object tx = ReflectHelper.beginTransaction(fm);
        ReflectHelper.add(tx, 7, fragment);
        ReflectHelper.show(tx, fragment);
        ReflectHelper.commit(tx);
        ReflectHelper.executePendingTransactions(fm);
        ShadowLooper.idleMainLooper();
        WapView wap = (WapView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
        assertEquals("wap_pos", wap.key);
        assertEquals(Arrays.asList("wap wap_pos", "success"), events);
    }
}
