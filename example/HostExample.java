import android.app.Application;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side, as an app would use the SDK: init, then load and show one ad format.
 * Run: mvn -q test -Pexample -Dformat=... -Dpos=...
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HostExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE"); // declared by the host app's manifest
        ZjSdk.init(app, System.getProperty("appId", "zj_demo"), "media_demo", true, null, null);
        SdkVersionDetector d = SdkVersionDetector.getInstance();
        System.out.println("supported platforms: " + d.supportedPlats);
        System.out.println("sigmob=" + d.getSigmobState() + " dsp=" + d.isDspReady() + " x5=" + d.isX5Ready()
                + " wap=" + d.isWapReady() + " iBookStar=" + d.isIBookStarReady());
    }
}
