package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;

import com.sun.net.httpserver.HttpServer;
import com.zj.server.LoopbackServer;
import com.zj.stub.StubAds;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.adsupport.NativeAdCompliance;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.nativead.BaiduFeedAd;
import com.zj.zjsdkplug.internal.nativead.GdtNativeAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zj.zjsdkplug.internal.TestHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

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

    /** Asks the loader for 2 ads of the position: the list, or "code:msg". */
    Object load(String posId) throws Exception {
        final Object[] result = new Object[1];
        new NativeAdLoader(posId, 2, new ZJNativeAdLoadListener() {
            public void onAdLoaded(List<ZJNativeAd> ads) { result[0] = ads; }
            public void onError(int code, String msg) { result[0] = code + ":" + msg; }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    @SuppressWarnings("unchecked")
    List<ZJNativeAd> ads(String posId) throws Exception {
        Object result = load(posId);
        assertTrue(posId + " " + result, result instanceof List);
        return (List<ZJNativeAd>) result;
    }

    /** The app binds the ad into a container with its title as the click view, then taps the title. */
    void bindAndClick(ZJNativeAd ad) {
        events.clear();
        ad.setInteractionListener(new ZJNativeAdInteractionListener() {
            public void onNativeAdShow() { events.add("show"); }
            public void onNativeAdClick() { events.add("click"); }
            public void onNativeAdRenderFailed(int code, String msg) { events.add("error " + code); }
            public void onDownloadTipsDialogShow() { events.add("dialog"); }
            public void onDownloadTipsDialogDismiss() { events.add("dismiss"); }
        });
        ZJNativeAdContainer container = new ZJNativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        container.addView(title);
        ad.registerViewForInteraction(activity, container, Collections.<View>singletonList(title), null);
        ShadowLooper.idleMainLooper();
        title.performClick();
    }

    /** With bidding: the highest bid's ads come back; the losers hear their loss; the exposure is reported. */
    @Test
    public void bidWinnerAdsBindAndLosersNotified() throws Exception {
        List<ZJNativeAd> ads = ads("native_bidding");
        assertEquals(2, ads.size());
        assertEquals("GDT gdt-native-350 #2", ads.get(1).getTitle());
        assertEquals("https://ad.invalid/gdt/1.jpg", ads.get(0).getImageUrl());
        bindAndClick(ads.get(0));
        assertEquals("[show, click]", events.toString());
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("win:350:330"));
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("loss:350:2:guangdiantong"));
        assertTrue(StubAds.bids.toString(), StubAds.bids.contains("loss:203:350:3"));
        await(() -> server.reports.toString().contains("\"event\":2,\"code\":0,\"slot\":\"nb1\""));
    }

    /** For every network case of the loader: N ads with title, images and price, bound, shown and clicked. */
    @Test
    public void everyNetworkLoadsBindsAndClicks() throws Exception {
        int[] types = {1, 2, 4, 8, 10, 16, 20};
        for (int t : types) {
            List<ZJNativeAd> ads = ads("native_" + t);
            assertEquals(t + "", t == 4 || t == 20 ? 1 : 2, ads.size());
            ZJNativeAd ad = ads.get(0);
            assertTrue(t + " " + ad.getTitle(), ad.getTitle().contains("110"));
            assertTrue(t + " images", (ad.getImageUrl() + ad.getIconUrl()).startsWith("https://ad.invalid/"));
            assertEquals(110, ad.getECPM());
            bindAndClick(ad);
            assertEquals(t + "", "[show, click]", events.toString());
        }
        // the same positions with empty code ids: each network's error reaches onError
        server.setConfig(sampleConfig().replaceAll("\"([a-z]+-native-)?110\"", "\"\""));
        final ConfigManager manager = ConfigManager.getInstance();
        manager.adConfig = null;
        manager.loadConfig();
        await(() -> manager.adConfig != null);
        for (int t : types) {
            assertTrue(t + "", String.valueOf(load("native_" + t)).startsWith("992003:"));
        }
    }

    /** Compliance info where the network gives it; GDT's permissions are fetched and parsed from its JSON page. */
    @Test
    public void complianceInfoAndPermissions() throws Exception {
        ZJNativeAd.ComplianceInfo gdt = ads("native_2").get(0).getComplianceInfo();
        assertEquals("GDT App 1", gdt.appName);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = "{\"android.permission.CAMERA\":{\"desc\":\"拍照\",\"title\":\"相机\",\"level\":2}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        http.start();
        ((NativeAdCompliance) gdt).permissionsUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/p";
        final List<List<ZJNativeAd.ComplianceInfo.Permission>> got = new ArrayList<>();
        gdt.getAppPermissions(got::add);
        await(() -> !got.isEmpty());
        http.stop(0);
        ZJNativeAd.ComplianceInfo.Permission p = got.get(0).get(0);
        assertEquals("android.permission.CAMERA 相机 拍照 2", p.name + " " + p.title + " " + p.desc + " " + p.level);
        final List<Boolean> onMain = new ArrayList<>(); // the page gone: null, on the main thread as well
        gdt.getAppPermissions(list -> onMain.add(list == null && Looper.myLooper() == Looper.getMainLooper()));
        await(() -> !onMain.isEmpty());
        assertEquals("[true]", onMain.toString());

        assertEquals("KS 110", ads("native_1").get(0).getComplianceInfo().appName);
        assertEquals("https://app.invalid/permissions", ads("native_4").get(0).getComplianceInfo().appPermissionsUrl);
        ZJNativeAd.ComplianceInfo windMill = ads("native_16").get(0).getComplianceInfo();
        assertEquals("WindMill App developer", windMill.appDeveloperName);
        got.clear();
        windMill.getAppPermissions(got::add);
        assertEquals("[[]]", got.toString());
        assertNull(ads("native_20").get(0).getComplianceInfo());
    }

    /** A video bound with muted start asked (the default overload) starts muted, one asked with sound starts with sound. */
    @Test
    public void videoStartsMutedAsAsked() throws Exception {
        ZJNativeAdVideoListener video = new ZJNativeAdVideoListener() {
            public void onVideoReady() {}
            public void onVideoStart() {}
            public void onVideoPause() {}
            public void onVideoResume() {}
            public void onVideoComplete() {}
            public void onVideoError(int code, String msg, String detail) {}
        };
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        for (boolean muted : new boolean[]{true, false}) {
            GdtNativeAdLoader.GdtNativeAd gdt = (GdtNativeAdLoader.GdtNativeAd) ads("native_2").get(0);
            BaiduFeedAd.BaiduNativeAdItem baidu = (BaiduFeedAd.BaiduNativeAdItem) ads("native_4").get(0);
            baidu.nativeResponse.materialType = NativeResponse.MaterialType.VIDEO;
            box.removeAllViews();
            if (muted) {
                gdt.bindVideoView(box, video);
                baidu.bindVideoView(box, video);
            } else {
                gdt.bindVideoView(box, video, false);
                baidu.bindVideoView(box, video, false);
            }
            ShadowLooper.idleMainLooper();
            assertEquals(muted, gdt.mAdData.videoOption.autoPlayMuted);
            assertEquals(muted, ((FeedPortraitVideoView) box.getChildAt(1)).videoMute);
        }
    }
}
