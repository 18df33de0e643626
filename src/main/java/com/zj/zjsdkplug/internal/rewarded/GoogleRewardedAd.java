/*
 * Loads a Google Mobile Ads RewardedAd and exposes it as a ZJRewardedAd. loadAd posts
 * RewardedAd.load to the main thread, stores the loaded ad and reports success or failure to the
 * LoadCallback. getAd moves the ad into a GoogleRewardedShow, which shows it once. That object
 * turns full-screen content callbacks and the earned-reward listener into AdEventListener events.
 * Once getAd has run, this loader's isValid returns false.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

public class GoogleRewardedAd extends BaseRewardAd {

    public static final String TAG = "--220";

    /**
     * Set only by a successful load and cleared when getAd builds the show object.
     */
    public RewardedAd rewardedAd;

    public GoogleRewardedAd(LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
    }

    @Override
    public ZJRewardedAd getAd() {
        return new GoogleRewardedShow(this);
    }

    @Override
    public boolean isValid() {
        return rewardedAd != null;
    }

    @Override
    public void loadAd() {
        // Without a callback nothing could be reported, so no load is posted.
        if (callback == null) {
            return;
        }
        // Everything below runs on the main thread, posted through a Handler on the main looper,
        // whichever thread called loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.AppContextHolder.getInstance().getContext();
                if (context == null) {
                    callback.onError(GoogleRewardedAd.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(context, slot.posId, adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            // Verification options are applied to the loaded ad before it is
                            // stored, and only when enabled with verifyLevel above 1.
                            if (params.verifyEnabled && params.verifyLevel > 1) {
                                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                                        .setCustomData(params.customData)
                                        .setUserId(params.userId).build();
                                ad.setServerSideVerificationOptions(options);
                            }
                            rewardedAd = ad;
                            callback.onSuccess(GoogleRewardedAd.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // callback is cleared after the first failure, so a later failure is
                            // neither reported nor sent to AdReporter.
                            if (callback != null) {
                                callback.onError(GoogleRewardedAd.this, loadAdError.getCode(), loadAdError.getMessage());
                                AdReporter.report(slot, 4, loadAdError.getCode(), loadAdError.getMessage());
                                callback = null;
                            }
                        }
                    });
                } catch (Throwable e) {
                    // A failure while building or starting the load reports 992002 with "--220_"
                    // and the exception class name.
                    Logger.error(TAG, "RewardedAd.load error", e);
                    callback.onError(GoogleRewardedAd.this, 992002, "--220_".concat(e.getClass().getSimpleName()));
                }
            }
        });
    }

    public static class GoogleRewardedShow extends AdEventListener {

        public RewardedAd rewardedAd;

        public GoogleRewardedShow(GoogleRewardedAd owner) {
            super(owner);
            rewardedAd = owner.rewardedAd;

            // The loader gives up the ad, so its isValid turns false and the same ad cannot go to
            // a second show object.
            owner.rewardedAd = null; // release ad
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The content callback is set before show so that click, impression, dismiss and
                // show-failure events all reach this object; the reward arrives separately through
                // OnUserEarnedRewardListener.
                rewardedAd.setFullScreenContentCallback(new GoogleFullScreenCallback(this));
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        GoogleRewardedShow.this.onReward();
                    }
                });
            } catch (Throwable e) {
                // A failure in show becomes show error 993002 with "--220_" and the exception
                // class name.
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, "--220_".concat(e.getClass().getSimpleName()));
            }
            // Cleared whether show returned or threw, so isValid is false afterward.
            rewardedAd = null; // release ad
        }

        public static class GoogleFullScreenCallback extends FullScreenContentCallback {

            /**
             * Cleared on dismiss, after which every callback is ignored.
             */
            public GoogleRewardedShow owner;

            public GoogleFullScreenCallback(GoogleRewardedShow owner) {
                this.owner = owner;
            }

            @Override
            public void onAdClicked() {
                if (owner != null) {
                    owner.onAdClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (owner != null) {
                    owner.onAdClose();
                }
                owner = null; // release
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (owner != null) {
                    // A show failure reports the library's code and message twice: once as a show
                    // report and once as a show failure.
                    owner.reportShowError(adError.getCode(), adError.getMessage());
                    owner.onAdShowError(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                // The impression, not onAdShowedFullScreenContent, is what counts as the ad being
                // shown.
                if (owner != null) {
                    owner.onAdShow();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        }

        @Override
        public boolean isValid() {
            return rewardedAd != null;
        }
    }

}
