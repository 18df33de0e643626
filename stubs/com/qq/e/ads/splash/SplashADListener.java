// Stand-in for the GDT (Tencent) ad SDK (not served).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError error);

    void onADExposure();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onADClicked();

    void onADDismissed();
}
