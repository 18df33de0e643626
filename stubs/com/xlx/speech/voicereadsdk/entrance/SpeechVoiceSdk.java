// Stand-in for the xlx voice ad SDK (not served): init records the config; getAdManger() loads a voice ad as
// com.zj.stub.StubAds describes (the resource id is the code id); showVoiceAd adds no view: it reports the exposure,
// then (posted on the main looper) the reward; close() is the user leaving the ad (a voice ad reports no click).
package com.xlx.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.content.Context;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.zj.stub.StubAds;

public class SpeechVoiceSdk implements StubAds.FullScreen {
    public static String appId;
    public static String appSecret;
    public static VoiceConfig initConfig;
    private static final SpeechVoiceSdk AD_MANAGER = new SpeechVoiceSdk();

    public AdSlot adSlot;
    public VoiceAdListener listener;

    public static void init(Context context, VoiceConfig config) {
        initConfig = config;
        appId = config.appId;
        appSecret = config.appSecret;
    }

    public static SpeechVoiceSdk getAdManger() {
        return AD_MANAGER;
    }

    public void loadVoiceAd(Context context, final AdSlot slot, final VoiceAdLoadListener loadListener) {
        StubAds.load(slot.resourceId, new Runnable() {
            @Override
            public void run() {
                adSlot = slot;
                loadListener.onAdLoadSuccess(slot.resourceId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void showVoiceAd(Activity activity, final VoiceAdListener listener) {
        StubAds.fullScreen = this;
        this.listener = listener;
        listener.onAdShow();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify(adSlot == null ? null : adSlot.resourceId, "reward", adSlot == null ? null : adSlot.mediaExtra);
            }
        });
    }

    public void click() {
    }

    public void close() {
        listener.onAdClose();
    }
}
