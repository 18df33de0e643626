// Stand-in for the sealh wap SDK (not served): the full-screen content. openWebView starts nothing; on the main looper
// it reports success (the content counts as read), or an error when the key (position) is empty. detach() forgets it.
package cn.sealh.wapsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sealh.wapsdk.listener.WapRewardListener;

public class WapManager {

    static final WapManager INSTANCE = new WapManager();
    public static String openedKey;

    public static WapManager getInstance() {
        return INSTANCE;
    }

    public void openWebView(Activity activity, String id, final String key, final WapRewardListener reward) {
        openedKey = key;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (key == null || key.isEmpty()) {
                    reward.onError(-1, "empty key");
                } else {
                    reward.onSuccess();
                }
            }
        });
    }

    public static void detach() {
        openedKey = null;
    }
}
