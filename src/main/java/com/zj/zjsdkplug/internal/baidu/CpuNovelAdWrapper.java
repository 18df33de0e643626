/*
 * Wraps the Baidu CPU novel ad for the plugin's loader. loadAd builds a CpuNovelDelegate, which
 * configures the novel SDK and creates the CPUNovelAd, and then reports the wrapper itself to the
 * load callback; getAds then returns the novel view. The delegate is registered both as the SDK's
 * trace delegate and as the ad's listener, and it forwards every reading and ad event to the
 * caller's ZjNovelTraceListener. getAds depends on loadAd having run, because the delegate field
 * is null until then.
 */
package com.zj.zjsdkplug.internal.baidu;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.CPUNovelAd;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.NovelSDKConfig;
import com.baidu.searchbox.novelinterface.NovelTraceApi;
import com.baidu.searchbox.novelinterface.NovelTraceDelegate;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.zj.zjsdk.ad.ZjNovelAd;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;

public class CpuNovelAdWrapper extends AdResult implements AdLoadCallback<View> {
    /**
     * Held weakly so the wrapper does not keep the Activity alive. loadAd reads it only once, and
     * gets null if the Activity has been collected.
     */
    public final WeakReference<Activity> activityRef;
    public final String placeId;

    @Override // from AdLoadCallback
    public View getAds() {
        // Returns null if the delegate exists but created no ad. It throws if loadAd never
        // assigned the delegate.
        return cpuNovelDelegate.getNovelView();
    }

    public CpuNovelDelegate cpuNovelDelegate;
    public static final String logTag = "-1101";
    public final AdCallbackImpl loadListener;
    public final ZjNovelTraceListener traceListener;

    @Override
    public void loadAd() {
        try {
            // All SDK setup runs synchronously in the delegate constructor, so success is reported
            // as soon as it returns, with no separate network load step.
            cpuNovelDelegate = new CpuNovelDelegate(activityRef.get(), slot, unitId, placeId, traceListener);
            loadListener.onAdLoaded(slot, this);
        } catch (Throwable t) {
            Logger.warn(logTag, "requestData error", t);
            // Any failure, including a missing SDK class, is logged and reported with code 992002
            // and a message such as "-1101_NullPointerException".
            this.loadListener.onError(slot, 992002, logTag + '_' + t.getClass().getSimpleName(), true);
        }
    }

    public CpuNovelAdWrapper(Activity activity, AdCallbackImpl zjAdCallback, String sdkId, String posId, AdSlot2 adSlot, ZjNovelTraceListener trackListener) {
        super(null, sdkId, adSlot);
        this.loadListener = zjAdCallback;
        this.activityRef = new WeakReference<>(activity);
        this.placeId = posId;
        this.traceListener = trackListener;
    }

    /**
     * Owns the CPUNovelAd and serves as its listener and as the novel SDK's trace delegate. Each
     * callback passes its arguments, converted where needed, straight to traceListener, so that
     * listener must be non-null.
     */
    public static class CpuNovelDelegate extends AdBase2 implements NovelTraceDelegate, CPUNovelAd.CpuNovelListener {
        public final AdSlot2 adSlot;
        public final ZjNovelTraceListener traceListener;
        @SuppressWarnings("all")
        public CpuNovelDelegate(Activity activity, AdSlot2 adSlot, String sdkId, String placeId, ZjNovelTraceListener trackListener) throws Throwable {
            super(sdkId, 15, placeId);
            this.adSlot = adSlot;
            this.traceListener = trackListener;
            // Initialization happens inside the constructor, so any delegate that constructs
            // successfully has cpuNovelAd set.
            initNovelAd(activity);
        }

        public final void initNovelAd(Activity activity) throws Throwable {
            // Forces the config class to load here, so a missing or broken novel SDK throws inside
            // loadAd's try and is reported as a load error.
            Class.forName(NovelSDKConfig.class.getName());
            CPUWebAdRequestParam.Builder builder = new CPUWebAdRequestParam.Builder()
                    .setLpFontSize(CpuLpFontSize.REGULAR)
                    .setLpDarkMode(false)
                    .setCustomUserId(DeviceInfo.SdkConsentProvider.getInstance().getUserId());
            // Slot params can override ids: novel_channel replaces the sub-channel, and
            // content_app_id replaces the app id used for SDK init and for the ad. Each falls back
            // to adSlot.appId when empty.
            String novelChannelId = adSlot.params.getString("novel_channel"),
                    novelContentApId = adSlot.params.getString("content_app_id");
            builder.setSubChannelId(StringUtils.isNotEmpty(novelChannelId) ? novelChannelId : adSlot.appId);
            // The SDK is attached to the Application context only when it is not already
            // initialized, so later loads reuse the existing init.
            if (!NovelSDKConfig.isInitNovelSDK())
                NovelSDKConfig.attachBaseContext(activity.getApplication(), StringUtils.isNotEmpty(novelContentApId) ? novelContentApId : adSlot.appId, "NAME");
            NovelTraceApi.setTraceDelegate(this);
            cpuNovelAd = new CPUNovelAd(activity, StringUtils.isNotEmpty(novelContentApId) ? novelContentApId : adSlot.appId, builder.build(), this);
        }

        /**
         * Copies only the novel name, chapter name and reading duration into the SDK-neutral type.
         */
        public final ZjNovelAd.NovelInfo toZjNovelInfo(NovelInfo info) {
            ZjNovelAd.NovelInfo zj = new ZjNovelAd.NovelInfo();
            zj.novelName = info.novelName;
            zj.chapterName = info.chapterName;
            zj.readerDuration = info.readerDuration;
            return zj;
        }

        public CPUNovelAd cpuNovelAd;

        public View getNovelView() {
            return cpuNovelAd != null ? cpuNovelAd.getNovelView() : null;
        }

        /**
         * enterReader and quitReader convert the SDK's NovelInfo through toZjNovelInfo. The other
         * callbacks forward their primitive arguments unchanged.
         */
        @Override
        public void enterReader(NovelInfo novelInfo) {
            traceListener.enterReader(toZjNovelInfo(novelInfo));
        }

        @Override
        public void feedDuration(float duration) {
            traceListener.feedDuration(duration);
        }

        @Override
        public void feedQuit(long id) {
            traceListener.onFeedQuit(id);
        }

        @Override
        public void feedShow(long id) {
            traceListener.onFeedShow(id);
        }

        @Override
        public void onAdClick() {
            traceListener.onAdClick();
        }

        @Override
        public void onAdImpression() {
            traceListener.onAdImpression();
        }

        @Override
        public void onReadTime(long time) {
            traceListener.onReadTime(time);
        }

        @Override
        public void quitReader(NovelInfo novelInfo) {
            traceListener.quitReader(toZjNovelInfo(novelInfo));
        }
    }
}
