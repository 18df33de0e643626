import android.app.Activity;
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
    public void run() throws Exception {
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
                + "/" + WindAds.appKey + ", Octopus " + OctopusGroup.appId + ", MBridge " + a.appId + "/" + a.appKey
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
                    ad.show(container);
                    tap(container);
                }

                public void onError(int code, String msg) { System.out.println("splash onError " + code + " " + msg); }
            });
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
