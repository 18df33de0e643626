package com.zj.zjsdkplug.internal.adsupport;

import android.os.SystemClock;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;

public class AdValidityChecker {

    public static boolean isInterstitialValid(UnifiedInterstitialAD interstitialAD) {
        boolean isValid = true;
        try {
            if (null == interstitialAD) {
                isValid = false;
            } else {
                isValid = interstitialAD.isValid();
            }
        } catch (Throwable ignore) {
            // ignore
        }
        return isValid;
    }

    public static boolean isRewardVideoValid(RewardVideoAD rewardVideoAD) {
        boolean isValid;
        if (null == rewardVideoAD) {
            isValid = false;
        } else {
            isValid = !rewardVideoAD.hasShown();
            try {
                isValid = rewardVideoAD.isValid();
            } catch (Throwable ignore) {
                try {
                    Class clazz = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
                    Method method = clazz.getMethod("getExpireTimestamp");
                    Long expireTimestamp = (Long) method.invoke(rewardVideoAD);
                    if (null == expireTimestamp
                            || SystemClock.elapsedRealtime() >= expireTimestamp - 1000) {
                        isValid = false;
                    }
                } catch (Throwable ignore2) {

                }
            }
        }
        return isValid;
    }


    public static String describeError(AdError error) {
        if (error == null) {
            return "";
        }
        return error.getErrorCode() + "|" + error.getErrorMsg();
    }

}
