import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.zj.zjsdk.activity.ZjExtActivity;
import com.tencent.mm.WeChatProvider;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsTitleListener;
import com.zj.zjsdk.ad.ZjNovelAd;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdk.ad.ZjSearchAd;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.ad.ZjTaskAdListener;
import com.zj.zjsdk.api.i.ITask;
import com.zj.zjsdk.api.i.IYw;
import com.zj.zjsdkplug.internal.ad.AdTask;
import com.zj.zjsdkplug.internal.ad.YwAdTask;
import com.zj.zjsdkplug.internal.search.AggregateSearchAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.adloader.FeedFullVideoAdEntry;
import com.zj.zjsdkplug.internal.adloader.MiniProgramAdLoader;
import com.zj.zjsdkplug.internal.adloader.MovieAdLoader;
import com.zj.zjsdkplug.internal.adloader.NativeAdLoader;
import com.zj.zjsdkplug.internal.adloader.NativeExpressAdLoader;
import com.zj.zjsdkplug.internal.detail.NewsDetailPage;
import com.zj.zjsdkplug.internal.news2.NewsFragment;
import com.zj.zjsdkplug.internal.news2.NewsListFragment;
import com.zj.zjsdkplug.internal.adloader.NewsAdEntry;
import com.zj.zjsdkplug.internal.adloader.NovelAdEntry;
import com.zj.zjsdkplug.internal.adloader.RewardedAdLoader;
import com.zj.zjsdkplug.internal.systembridge.SystemSdkBridge;
import com.zj.zjsdkplug.internal.webpage.H5PageFragment;
import com.zj.zjsdkplug.internal.webpage.ReflectHelper;
import com.zj.zjsdkplug.internal.z.WapViewFragment;
import java.util.Collections;
import java.util.List;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.mbridge.msdk.system.a;
import com.octopus.group.OctopusGroup;
import com.sigmob.windad.WindAds;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.zj.server.LoopbackServer;
import com.zj.stub.StubAds;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.adloader.SplashAdLoader;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side, as an app would use the SDK: the server is started with a config file, then ZjSdk.init,
 * then one ad format is loaded and shown. Run: mvn -q test -Pexample [-Dconfig=file] [-Dformat=... -Dpos=...]
 * -Dserver=down starts with the server stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HostExample {

    @Test
    public void run() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE"); // declared by the host app's manifest
        LoopbackServer server = new LoopbackServer(new String(Files.readAllBytes(
                Paths.get(System.getProperty("config", "example/config.json"))), StandardCharsets.UTF_8));
        if ("down".equals(System.getProperty("server"))) {
            server.stop();
        }
        for (int start = 1; start <= 2; start++) {
            ConfigManager.getInstance().adConfig = null;
            ZjSdk.init(app, System.getProperty("appId", "zj_demo"), "media_demo", true, server.url, null);
            for (int i = 0; i < 60 && ConfigManager.BetaStore.readValue() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            Thread.sleep(300);
            System.out.println("start " + start + ": config " + (ConfigManager.getInstance().adConfig != null
                    ? "applied" : "missing") + "; server requests " + server.requests);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZjSdk")) {
            if (item.type >= android.util.Log.ERROR) System.out.println("reported: " + item.msg.split("\n")[0]);
        }
        SdkVersionDetector d = SdkVersionDetector.getInstance();
        System.out.println("supported platforms: " + d.supportedPlats);
        System.out.println("sigmob=" + d.getSigmobState() + " dsp=" + d.isDspReady() + " x5=" + d.isX5Ready()
                + " wap=" + d.isWapReady() + " iBookStar=" + d.isIBookStarReady());
        System.out.println("SDKs started: CSJ " + TTAdSdk.appId + ", PAG " + PAGSdk.appId + ", Sigmob " + WindAds.appId
                + "/" + WindAds.appKey + " (personalized " + WindAds.personalizedAdvertisingOn + ", GDPR "
                + WindAds.userGDPRConsentStatus + "), Octopus " + OctopusGroup.appId + ", MBridge " + a.appId + "/" + a.appKey
                + ", xlx " + SpeechVoiceSdk.appId + "/" + SpeechVoiceSdk.appSecret + ", Yw " + YwSDK.appKey);
        System.out.println("update: " + app.getSharedPreferences("ZjSdk_Config", 0).getAll());
        String format = System.getProperty("format", ""), pos = System.getProperty("pos");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        if (format.equals("splash")) {
            new SplashAdLoader(activity, pos, 1080, 1920, new ZJSplashAdLoadListener() {
                public void onAdLoaded(ZJSplashAd ad) {
                    System.out.println("splash onAdLoaded " + ad.getClass().getSimpleName());
                    ad.setInteractionListener(new ZJSplashAd.InteractionListener() {
                        public void onSplashAdShow() { System.out.println("splash onSplashAdShow"); }
                        public void onSplashAdClick() { System.out.println("splash onSplashAdClick"); }
                        public void onSplashAdClose() { System.out.println("splash onSplashAdClose"); }
                        public void onSplashAdShowError(int code, String msg) { System.out.println("splash onSplashAdShowError " + code + " " + msg); }
                    });
                    StubAds.fullScreen = null;
                    ad.show(container);
                    tap(container);
                    tapFullScreen();
                }

                public void onError(int code, String msg) { System.out.println("splash onError " + code + " " + msg); }
            });
        } else if (format.equals("rewarded")) {
            new RewardedAdLoader(activity, "zj_demo", pos, null, false, Integer.getInteger("flags", 0), new ZJRewardedAdLoadListener() {
                public void onAdLoaded(ZJRewardedAd ad) {
                    System.out.println("rewarded onAdLoaded " + ad.getClass().getSimpleName());
                    ad.setInteractionListener(new ZJRewardedAd.InteractionListener() {
                        public void onRewardedAdShow() { System.out.println("rewarded onRewardedAdShow"); }
                        public void onRewardedAdClick() { System.out.println("rewarded onRewardedAdClick"); }
                        public void onRewardedAdClose() { System.out.println("rewarded onRewardedAdClose"); }
                        public void onRewardedAdReward() { System.out.println("rewarded onRewardedAdReward"); }
                        public void onRewardedAdVideoComplete() { System.out.println("rewarded onRewardedAdVideoComplete"); }
                        public void onRewardedAdShowError(int code, String msg) { System.out.println("rewarded onRewardedAdShowError " + code + " " + msg); }
                    });
                    StubAds.fullScreen = null;
                    ad.show(activity);
                    tapFullScreen();
                }

                public void onError(int code, String msg) { System.out.println("rewarded onError " + code + " " + msg); }
            });
        } else if (format.equals("interstitial")) {
            ZJInterstitialAd.loadAd(activity, pos, false, new ZJInterstitialAdLoadListener() {
                public void onAdLoaded(ZJInterstitialAd ad) {
                    System.out.println("interstitial onAdLoaded " + ad.getClass().getSimpleName());
                    ad.setInteractionListener(new ZJInterstitialAd.InteractionListener() {
                        public void onInterstitialAdShow() { System.out.println("interstitial onInterstitialAdShow"); }
                        public void onInterstitialAdClick() { System.out.println("interstitial onInterstitialAdClick"); }
                        public void onInterstitialAdClose() { System.out.println("interstitial onInterstitialAdClose"); }
                        public void onInterstitialAdShowError(int code, String msg) { System.out.println("interstitial onInterstitialAdShowError " + code + " " + msg); }
                        public void onInterstitialAdComplete() { System.out.println("interstitial onInterstitialAdComplete"); }
                    });
                    StubAds.fullScreen = null;
                    ad.show(activity);
                    tapFullScreen();
                }

                public void onError(int code, String msg) { System.out.println("interstitial onError " + code + " " + msg); }
            });
        } else if (format.equals("feedvideo")) {
            activity.setContentView(container);
            new FeedFullVideoAdEntry(activity, pos, new ZjSize(1080, 1920), 2, new ZjExpressFeedFullVideoListener() {
                public void onZjAdLoaded(List<ZjExpressFeedFullVideoAd> ads) {
                    ZjExpressFeedFullVideoAd ad = ads.get(0);
                    System.out.println("feedvideo onZjAdLoaded " + ads.size() + " " + ad.getClass().getSimpleName());
                    ad.setExpressInteractionListener(new ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener() {
                        public void onRenderSuccess(View view, float width, float height) { System.out.println("feedvideo onRenderSuccess " + view.getClass().getSimpleName()); }
                        public void onRenderFail(View view, ZjAdError error) { System.out.println("feedvideo onRenderFail " + error.getErrorCode() + " " + error.getErrorMsg()); }
                        public void onAdShow(View view, int type) { System.out.println("feedvideo onAdShow"); }
                        public void onAdClicked(View view, int type) { System.out.println("feedvideo onAdClicked"); }
                    });
                    ad.render(container);
                    tap(container);
                }

                public void onZjAdError(ZjAdError error) { System.out.println("feedvideo onZjAdError " + error.getErrorCode() + " " + error.getErrorMsg()); }
            });
        } else if (format.equals("task")) {
            container.setId(7);
            activity.setContentView(container);
            ITask[] task = new ITask[1];
            task[0] = new AdTask(activity, pos, null, new ZjTaskAdListener() {
                public void onZjAdLoaded() {
                    System.out.println("task onZjAdLoaded");
                    for (Object page : new Object[]{task[0].getCPAFragment(), task[0].getCPLFragment(), task[0].getHistoryFragment()}) {
                        activity.getFragmentManager().beginTransaction().add(7, (android.app.Fragment) page).commitNow();
                        System.out.println("task page " + ((TextView) container.getChildAt(container.getChildCount() - 1)).getText());
                    }
                }

                public void onZjAdError(ZjAdError error) { System.out.println("task onZjAdError " + error.getErrorCode() + " " + error.getErrorMsg()); }
            });
        } else if (format.equals("yw")) {
            IYw yw = new YwAdTask(activity, pos, error -> System.out.println("yw onZjAdError " + error.getErrorCode() + " " + error.getErrorMsg()));
            yw.loadAd(pos);
            ShadowLooper.idleMainLooper();
            System.out.println("yw wall opened: " + YwSDK_WebActivity.opens + " open(s), YwSDK " + YwSDK.mediaUserId + "/" + YwSDK.appKey);
            yw.loadAdTasks("9001", 2);
            ShadowLooper.idleMainLooper();
            System.out.println("yw task opened: " + YwSDK_WebActivity.codeId + " type " + YwSDK_WebActivity.type);
            yw.loadAdTasks("", 2);
        } else if (format.equals("search")) {
            ZjSearchAd.ISearch search = new AggregateSearchAd(pos, "user_demo",
                    ConfigManager.getInstance().findAdConfig(0, pos).second.fallbackItems.get(0).slots.get(0));
            search.setInteractionListener(new ZjSearchAd.InteractionListener() {
                public void onClose() { System.out.println("search onClose"); }
                public void onFinish() { System.out.println("search onFinish"); }
                public void onShowError(ZjAdError error) { System.out.println("search onShowError " + error.getErrorCode() + " " + error.getErrorMsg()); }
            });
            StubAds.fullScreen = null;
            search.show(activity);
            Intent page = shadowOf(activity).getNextStartedActivity();
            System.out.println("search page started: " + page.getAction() + " " + page.getData());
            tapFullScreen();
        } else if (format.equals("news")) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            container.setId(7);
            host.setContentView(container);
            new NewsAdEntry(host, pos, new ZjNewsTitleListener() {
                public void onZjAdLoaded(INews news) {
                    System.out.println("news onZjAdLoaded " + news.getClass().getSimpleName());
                    news.setUserId("user_demo");
                    news.loadAd(7, null); // embedded into the container (id 7) of the host's FragmentActivity
                    System.out.println("news shown: " + container.getChildAt(0).getClass().getName());
                }
                public void onSuccess() { System.out.println("news onSuccess"); }
                public void onTitleChanged(String title) { System.out.println("news onTitleChanged " + title); }
                public void onZjAdError(ZjAdError error) { System.out.println("news onZjAdError " + error.getErrorCode() + " " + error.getErrorMsg()); }
            });
            for (int i = 0; i < 30; i++) { // the user stays on the page: the read time passes
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } else if (format.equals("novel")) {
            activity.setContentView(container);
            new NovelAdEntry(activity, pos, new ZjNovelAd.NovelAdListener() {
                public void onZjAdLoaded(View view) {
                    System.out.println("novel onZjAdLoaded " + view.getClass().getSimpleName());
                    container.addView(view);
                    tap(container); // the user opens a book, then leaves the reader
                }
                public void onZjAdError(ZjAdError error) { System.out.println("novel onZjAdError " + error.getErrorCode() + " " + error.getErrorMsg()); }
            }, new ZjNovelTraceListener() {
                public void enterReader(ZjNovelAd.NovelInfo info) { System.out.println("novel enterReader " + info.novelName + " / " + info.chapterName); }
                public void quitReader(ZjNovelAd.NovelInfo info) { System.out.println("novel quitReader " + info.novelName + " after " + info.readerDuration); }
                public void feedDuration(float duration) { System.out.println("novel feedDuration " + duration); }
                public void onFeedQuit(long id) { System.out.println("novel onFeedQuit " + id); }
                public void onFeedShow(long id) { System.out.println("novel onFeedShow " + id); }
                public void onAdClick() { System.out.println("novel onAdClick"); }
                public void onAdImpression() { System.out.println("novel onAdImpression"); }
                public void onReadTime(long time) { System.out.println("novel onReadTime " + time); }
            });
        } else if (format.equals("news2")) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            container.setId(7);
            host.setContentView(container);
            ZjFragment fragment = new ZjFragment();
            Bundle args = new Bundle();
            args.putString("FTA", NewsFragment.class.getName());
            fragment.setArguments(args);
            Object fm = ReflectHelper.getSupportFragmentManager(host), tx = ReflectHelper.beginTransaction(fm);
            ReflectHelper.add(tx, 7, fragment);
            ReflectHelper.commit(tx);
            ReflectHelper.executePendingTransactions(fm);
            NewsFragment news = (NewsFragment) fragment.body;
            System.out.println("news2 tabs " + news.pageTitles);
            NewsListFragment list = (NewsListFragment) news.fragments.get(0).body;
            for (int page = 2; page <= 3; page++) { // the first page, then the user scrolls to the end once
                if (page == 3) list.recyclerView.loadMore();
                for (int i = 0; i < 40 && list.page < page; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            }
            int ad = -1;
            for (int i = 0; i < list.items.size(); i++) {
                if (list.items.get(i).ad != null) ad = i;
                System.out.println("news2 row " + i + ": " + (list.items.get(i).ad != null ? "native ad, views "
                        + ((ViewGroup) list.recyclerView.getChildAt(i)).getChildCount() : list.items.get(i).article.title));
            }
            if (ad >= 0) tap((ViewGroup) list.recyclerView.getChildAt(ad));
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZjSdk")) {
                if (String.valueOf(item.msg).startsWith("MainFragment on")) System.out.println("news2 ad " + item.msg.substring(13));
            }
            list.recyclerView.getChildAt(0).performClick(); // the first article
            Intent intent = shadowOf(host).getNextStartedActivity();
            System.out.println("news2 opened " + intent.getComponent().getShortClassName() + " TA=" + intent.getStringExtra("TA")
                    + " a=" + intent.getStringExtra("a") + " b=" + intent.getStringExtra("b"));
            ZjExtActivity detail = Robolectric.buildActivity(ZjExtActivity.class, intent).setup().get();
            WebView web = ((NewsDetailPage) detail.page).webView;
            System.out.println("news2 detail page loaded " + shadowOf(web).getLastLoadedUrl());
        } else if (format.equals("native")) {
            new NativeAdLoader(pos, 2, new ZJNativeAdLoadListener() {
                public void onAdLoaded(List<ZJNativeAd> ads) {
                    for (ZJNativeAd ad : ads) {
                        System.out.println("native onAdLoaded " + ad.getTitle() + " | " + ad.getImageUrl() + " | ecpm " + ad.getECPM()
                                + (ad.getComplianceInfo() != null ? " | app " + ad.getComplianceInfo().appName : ""));
                    }
                    ZJNativeAd ad = ads.get(0);
                    ad.setInteractionListener(new ZJNativeAdInteractionListener() {
                        public void onNativeAdShow() { System.out.println("native onNativeAdShow"); }
                        public void onNativeAdClick() { System.out.println("native onNativeAdClick"); }
                        public void onNativeAdRenderFailed(int code, String msg) { System.out.println("native onNativeAdRenderFailed " + code + " " + msg); }
                        public void onDownloadTipsDialogShow() { System.out.println("native onDownloadTipsDialogShow"); }
                        public void onDownloadTipsDialogDismiss() { System.out.println("native onDownloadTipsDialogDismiss"); }
                    });
                    ZJNativeAdContainer adContainer = new ZJNativeAdContainer(activity);
                    TextView title = new TextView(activity);
                    title.setText(ad.getTitle());
                    adContainer.addView(title);
                    container.addView(adContainer);
                    ad.registerViewForInteraction(activity, adContainer, Collections.<View>singletonList(title), null);
                    tap(container);
                }

                public void onError(int code, String msg) { System.out.println("native onError " + code + " " + msg); }
            });
        } else if (format.equals("express")) {
            activity.setContentView(container);
            new NativeExpressAdLoader(activity, pos, 1, 360, 0, true, pos.endsWith("_1"), new ZJNativeExpressAdLoadListener() {
                public void onAdLoaded(List<ZJNativeExpressAd> ads) {
                    ZJNativeExpressAd ad = ads.get(0);
                    System.out.println("express onAdLoaded " + ads.size() + " " + ad.getClass().getSimpleName());
                    ad.setInteractionListener(new ZJNativeExpressAd.InteractionListener() {
                        public void onAdShow() { System.out.println("express onAdShow"); }
                        public void onAdClick() { System.out.println("express onAdClick"); }
                        public void onAdClose() { System.out.println("express onAdClose"); }
                        public void onRenderSuccess(View adView) { System.out.println("express onRenderSuccess " + adView.getClass().getSimpleName()); }
                        public void onRenderFail(int code, String msg) { System.out.println("express onRenderFail " + code + " " + msg); }
                    });
                    ad.render(activity);
                    ShadowLooper.idleMainLooper();
                    ad.showAd(activity, container, null);
                    tap(container);
                }

                public void onError(int code, String msg) { System.out.println("express onError " + code + " " + msg); }
            });
        } else if (format.equals("movie")) {
            new MovieAdLoader(pos, true, new ZJMovieAdLoadListener() {
                public void onAdLoaded(ZJMovieAd ad) {
                    System.out.println("movie onAdLoaded " + ad.getClass().getSimpleName());
                    ad.setInteractionListener(new ZJMovieInteractionListener() {
                        public void onMovieAdShow() { System.out.println("movie onMovieAdShow"); }
                        public void onMovieAdClick() { System.out.println("movie onMovieAdClick"); }
                        public void onMovieAdCompleted() { // the countdown is over: the user taps the ad, then skip
                            System.out.println("movie onMovieAdCompleted");
                            container.post(() -> {
                                ViewGroup root = (ViewGroup) container.getChildAt(0), views = (ViewGroup) root.getChildAt(0);
                                for (int i = 0; i < views.getChildCount(); i++) views.getChildAt(i).performClick();
                                root.getChildAt(1).performClick();
                            });
                        }
                        public void onMovieAdClose() { System.out.println("movie onMovieAdClose"); }
                        public void onMovieAdRenderFailed(int code, String msg) { System.out.println("movie onMovieAdRenderFailed " + code + " " + msg); }
                        public int getSkipTime(int duration) { return 0; }
                    });
                    activity.setContentView(container); // the skip countdown posts on the attached view
                    ad.show(activity, container);
                }

                public void onError(int code, String msg) { System.out.println("movie onError " + code + " " + msg); }
            });
        } else if (format.equals("mini")) {
            if (!"none".equals(System.getProperty("wechat"))) { // the device has WeChat, this stand-in
                shadowOf(app.getPackageManager()).installPackage(WeChatProvider.packageInfo());
                Robolectric.setupContentProvider(WeChatProvider.class, WeChatProvider.AUTHORITY);
            }
            new MiniProgramAdLoader(pos, new ZJMiniProgramAdLoadListener() {
                public void onAdLoaded() { System.out.println("mini onAdLoaded; WeChat received " + WeChatProvider.requests); }
                public void onError(int code, String msg) { System.out.println("mini onError " + code + " " + msg); }
            });
        } else if (format.equals("h5")) {
            Intent intent = new Intent(app, ZjExtActivity.class).putExtra("TA", H5PageFragment.class.getName())
                    .putExtra("a", server.url + "/page.html").putExtra("b", pos).putExtra("g", true);
            ZjExtActivity page = Robolectric.buildActivity(ZjExtActivity.class, intent).setup().get();
            H5PageFragment h5 = (H5PageFragment) page.page;
            WebView web = h5.useTbsWebView ? h5.tbsWebView.getView() : h5.systemWebView;
            System.out.println("h5 " + (h5.useTbsWebView ? "X5" : "system") + " WebView loaded " + shadowOf(web).getLastLoadedUrl());
            SystemSdkBridge sdk = (SystemSdkBridge) shadowOf(web).getJavascriptInterface("ZjJSSdk");
            System.out.println("h5 ZjJSSdk: page " + sdk.getPageId() + ", session " + sdk.getSessionId() + ", sdk " + sdk.getSdkVersion());
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            System.out.println("h5 back: finishing " + page.isFinishing());
        } else if (format.equals("wap")) {
            WapViewFragment.callback = new WapViewFragment.WapCallback() {
                public void onTitleChanged(String title) { System.out.println("wap onTitleChanged " + title); }
                public void onError(int code, String msg) { System.out.println("wap onError " + code + " " + msg); }
                public void onSuccess() { System.out.println("wap onSuccess"); }
            };
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            container.setId(7);
            host.setContentView(container);
            ZjFragment fragment = new ZjFragment();
            Bundle args = new Bundle();
            args.putString("FTA", WapViewFragment.class.getName());
            args.putString("9526", "user_demo");
            args.putString("9527", pos);
            fragment.setArguments(args);
            Object fm = ReflectHelper.getSupportFragmentManager(host), tx = ReflectHelper.beginTransaction(fm);
            ReflectHelper.add(tx, 7, fragment);
            ReflectHelper.commit(tx);
            ReflectHelper.executePendingTransactions(fm);
            ShadowLooper.idleMainLooper();
            System.out.println("wap shown: " + ((ViewGroup) container.getChildAt(0)).getChildAt(0).getClass().getName());
        }
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("bids: " + StubAds.bids);
        Thread.sleep(300);
        System.out.println("reports: " + server.reports.size());
        server.stop();
    }

    /** A full-screen ad (it adds nothing to a container): the user taps it, then closes it. */
    static void tapFullScreen() {
        ShadowLooper.idleMainLooper();
        if (StubAds.fullScreen != null) {
            StubAds.fullScreen.click();
            StubAds.fullScreen.close();
        }
    }

    /** The user taps the ad the SDK put into the container, then its close button. */
    static void tap(ViewGroup container) {
        ShadowLooper.idleMainLooper();
        if (container.getChildCount() > 0) {
            ViewGroup ad = (ViewGroup) container.getChildAt(0);
            ad.performClick();
            ad.getChildAt(0).performClick();
        }
    }
}
