/*
 * Loads and shows an Xlx voice-read ad as a rewarded ad. The loader is itself the SDK's load
 * listener and records success in the loaded flag. getAd moves that flag into a XlxVoiceWrapper,
 * which acts as the SDK's show listener. The wrapper grants the reward at most once and stops
 * being valid after a show or a reward.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

public class XlxVoiceRewardedAd extends BaseRewardAd implements VoiceAdLoadListener {

  public static final String TAG = "--218";

  /**
   * Set by a successful load; getAd moves it into the wrapper.
   */
  public boolean loaded;

  public XlxVoiceRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> loadCallback, String posId,
      AdSlot2 adSlot, AdParams adParams) {
    super(loadCallback, posId, adSlot, adParams);
  }

  @Override
  public void loadAd() {
    if (null != loadCallback) {
      Context context = AppContext.getInstance().getContext();
      if (null == context) {
        loadCallback.onError(this, 992012, "Activity为空或Finished");
        return;
      }
      try {
        AdSlot.Builder builder = new AdSlot.Builder().setUserId(adParams.userId)
            .setResourceId(adConfig.placementId);

        // Media extra is sent only when it is enabled and its level is above 1; for example, level
        // 2 sends it and level 1 does not.
        if (adParams.mediaExtraEnabled && adParams.mediaExtraLevel > 1) {
          builder.setMediaExtra(adParams.mediaExtra);
        }

        SpeechVoiceSdk.getAdManger().loadVoiceAd(context, builder.build(), this);
      } catch (Throwable t) {
        Logger.error(TAG, "loadVoiceAd error", t);
        loadCallback.onError(this, 992002, TAG + "_" + t.getClass().getSimpleName());
      }

    }
  }

  @Override
  public ZJRewardedAd getAd() {
    return new XlxVoiceWrapper(this);
  }

  @Override
  public boolean isValid() {
    return loaded;
  }

  @Override
  public void onAdLoadSuccess(String info) {
    if (loadCallback != null) {
      loaded = true;
      loadCallback.onSuccess(this);
    }
  }

  @Override
  public void onAdLoadError(int code, String message) {
    if (loadCallback != null) {
      loadCallback.onError(this, code, message);
      AdReporter.report(adConfig, 4, code, message);
      // Clearing the callback makes any later load result from the SDK do nothing.
      loadCallback = null;
    }
  }

  public static class XlxVoiceWrapper extends BaseRewardAd.AdEventListener implements VoiceAdListener {

    public boolean canShow;

    public boolean rewarded;

    public XlxVoiceWrapper(XlxVoiceRewardedAd owner) {
      super(owner);
      // Taking the flag makes the loader's isValid false, so the same load backs only one wrapper.
      canShow = owner.loaded;
      owner.loaded = false;
      rewarded = false;
    }

    @Override
    public void show(@NonNull Activity activity) {
      try {
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, this);
      } catch (Throwable t) {
        Logger.error(TAG, "showVoiceAd error", t);
        onAdShowError(993002, TAG + "_" + t.getClass().getSimpleName());
      }
      // Cleared even if showing throws, so one wrapper shows at most once.
      canShow = false;
    }

    @Override
    public boolean isValid() {
      return canShow && !rewarded;
    }

    @Override
    public void onAdShow() {
      super.onAdShow();
    }

    @Override
    public void onAdError(int code) {
      // The SDK code is reported as it is, while the app is given a fixed show-error code.
      reportShowError(code, "onAdError");
      onAdShowError(993006, "加载错误" + code);
    }

    @Override
    public void onRewardVerify(String tagId, String rewardInfo, String extra) {
      // The rewarded flag grants the reward only once even if the SDK verifies more than once, and
      // it also makes isValid false.
      if (!rewarded) {
        rewarded = true;
        onReward();
      }
    }

    @Override
    public void onAdClose() {
      super.onAdClose();
    }
  }

}
