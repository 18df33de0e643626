package com.zj.zjsdkplug.internal.feedvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFeedFullVideoAd;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdListener;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.request2.AdLoader;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdResult;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class FeedFullVideoLoader extends AdResult implements AdLoadCallback<List<ZjExpressFeedFullVideoAd>>, ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener {

    public static final String sdkErrorCode = "-604";

    public final Activity activity;
    public final AdConfig adConfig;
    public List<ZjExpressFeedFullVideoAd> feedAds;

    public FeedFullVideoLoader(AdLoader loader, Activity activity, String placementId, AdSlot2 config, AdConfig adConfig) {
        super(loader, placementId, config);
        this.activity = activity;
        this.adConfig = adConfig;
    }

    @Override
    public void loadAd() {
        if (null == super.loader) {
            return;
        }
        if (null == activity || activity.isFinishing()) {
            super.loader.notifyFailure(super.slot, 992012, "Activity为空或Finished");
            return;
        }
        try {
            ZjDspFeedFullVideoAdProvider feedAdProvider;
            try {
               feedAdProvider = new ZjDspFeedFullVideoAdProvider(activity, super.slot.posId, this);
            } catch (Throwable e) {
                feedAdProvider = (ZjDspFeedFullVideoAdProvider) Class.forName("")
                        .getConstructor(Activity.class, String.class, String.class, com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener.class)
                        .newInstance(activity, super.unitId, super.slot.posId, this);
            }
            String appId = super.slot.params.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = super.slot.params.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = ConfigManager.InstanceHolder.get().getConfigRecord().getPlatformConfig(10).appId;
            }
            if (StringUtils.isNotEmpty(appId)) {
                try {
                    feedAdProvider.setAppId(appId);
                } catch (Throwable ignore) {
                    // ignore
                }
            }
            // 最多请求3条
            int count = Math.min(adConfig.count, 3);
            feedAdProvider.setAdSize(buildAdSize());
            try {
                int downloadConfirmShowStyle = super.slot.params.getInt("download_confirm", 0);
                feedAdProvider.isDownloadConfirm(downloadConfirmShowStyle == 1);
            } catch (Throwable ignore) {
                // ignore
            }
            feedAdProvider.loadAd(count);
        } catch (Throwable e) {
            Logger.error(sdkErrorCode, "loadAd error", e);
            super.loader.notifyFailure(super.slot, 992002, sdkErrorCode + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return feedAds;
    }

    public final ZjDspSize buildAdSize() {
        int[] pixels = new int[2];
        ZjSize size = adConfig.size;
        if (null != size && size.getWidth() > 0 && size.getHeight() > 0) {
            pixels[0] = size.getWidth();
            pixels[1] = size.getHeight();
        } else {
            try {
                pixels[0] = (int) ScreenUtils.getScreenWidth(activity);
                pixels[1] = (int) ScreenUtils.getScreenHeight(activity);
            } catch (Throwable e) {
                Logger.error(sdkErrorCode, "size error", e);
                pixels[0] = 360;
                pixels[1] = 600;
            }
        }
        return new ZjDspSize(pixels[0], pixels[1]);
    }

    @Override
    public void onFeedAdLoaded(List<ZjDspFeedFullVideoAd> list) {
        if (null == this.loader) {
            return;
        }
        if (null != list && list.size() > 0) {
            feedAds = new LinkedList<>();
            for (ZjDspFeedFullVideoAd dspAd : list) {
                try {
                    FeedFullVideoItem item = new FeedFullVideoItem(super.slot, super.unitId, dspAd);
                    feedAds.add(item);
                } catch (Throwable e) {
                    Logger.error(sdkErrorCode, "unknown error", e);
                }
            }
            if (null != feedAds && !feedAds.isEmpty()) {
                super.loader.notifyResult(super.slot, this);
                return;
            }
        }
        super.loader.notifyFailure(super.slot, 992008, "渠道返回为空");
    }

    @Override
    public void onFeedAdLoadFailed(ZjDspAdError adError) {
        if (null != this.loader && null != adError) {
            this.loader.notifyFailure(super.slot, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(super.slot, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    public static class FeedFullVideoItem extends AdBase2 implements ZjExpressFeedFullVideoAd, ZjDspFeedFullVideoAdListener {
        public final AdSlot2 adRecord;
        public final ZjDspFeedFullVideoAd dspAd;
        public FeedFullVideoAdInteractionListener interactionListener;
        public ViewGroup container;

        public FeedFullVideoItem(AdSlot2 record, String spaceId, ZjDspFeedFullVideoAd ad) {
            super(spaceId, 6);
            this.adRecord = record;
            this.dspAd = ad;
            // 3: render fail, 4: render success, 5: show, 6: click
            super.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 4: {
                            if (null != interactionListener) {
                                View adView = null;
                                int width = 0, height = 0;
                                if (msg.obj instanceof View) {
                                    adView = (View) msg.obj;
                                    width = adView.getWidth();
                                    height = adView.getHeight();
                                }
                                interactionListener.onRenderSuccess(adView, width, height);
                            }
                            break;
                        }
                        case 3: {
                            if (null != interactionListener) {
                                int code = 993001;
                                String message = "";
                                try {
                                    ZjAdError error = (ZjAdError) msg.obj;
                                    code = error.getErrorCode();
                                    message = error.getErrorMsg();
                                } catch (Throwable ignore) {
                                    // ignore
                                }
                                interactionListener.onRenderFail(null, new ZjAdError(code, message));
                            }
                            break;
                        }
                        case 5: {
                            if (null != interactionListener) {
                                interactionListener.onAdShow(null, 0);
                            }
                            break;
                        }
                        case 6: {
                            if (null != interactionListener) {
                                interactionListener.onAdClicked(null, 0);
                            }
                            break;
                        }
                    }
                    return false;
                }
            });
            super.eventListener = new AdEventListener() {

                @Override
                public void onRenderSuccess(View adView) {
                    FeedFullVideoItem.super.sendMessage(handler, 4, adView);
                }

                @Override
                public void onError(AdSlot2 record, int errorCode, String message) {
                    FeedFullVideoItem.super.recordError(record, errorCode, message);
                    FeedFullVideoItem.super.sendMessage(handler, 3, new ZjAdError(errorCode, message));
                }

                @Override
                public void onShow(AdSlot2 record) {
                    FeedFullVideoItem.super.recordShow(record);
                    FeedFullVideoItem.super.sendMessage(handler, 5);
                    AdReporter.report(record, 2);
                    AdReporter.report(record, 3);
                }

                @Override
                public void onClick(AdSlot2 record) {
                    FeedFullVideoItem.super.recordClick(record);
                    FeedFullVideoItem.super.sendMessage(handler, 6);
                }
            };
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public View getExpressAdView() {
            return dspAd.getAdView();
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
            // do nothing
        }

        @Override
        public void setVideoSoundEnable(boolean soundEnable) {
            // do nothing
        }

        @Override
        public void render() {
            render(null);
        }

        @Override
        public void render(ViewGroup container) {
            try {
                this.container = container;
                dspAd.setAdListener(this);
                dspAd.render();
            } catch (Throwable e) {
                Logger.warn(sdkErrorCode, "render error", e);
                super.eventListener.onError(adRecord, 993006, "");
            }
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
            // do nothing
        }

        @Override
        public void onAdShow(View view) {
            super.eventListener.onShow(adRecord);
        }

        @Override
        public void onAdClicked(View view, int type) {
            super.eventListener.onClick(adRecord);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (null != container) {
                try {
                    container.removeAllViews();
                    container.addView(getExpressAdView());
                } catch (Throwable e) {
                    super.eventListener.onError(adRecord, 993006, e.getClass().getSimpleName());
                }
            }
            super.eventListener.onRenderSuccess(getExpressAdView());
        }

        @Override
        public void onRenderFail(View view, ZjDspAdError error) {
            super.eventListener.onError(adRecord, 993006, error.getErrorCode() + "" + error.getErrorMsg());
            AdReporter.report(adRecord, 4, error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onDownloadConfirmDialogShow() {
            // do nothing
        }

        @Override
        public void onDownloadConfirmDialogDismiss() {
            // do nothing
        }

        @Override
        public void onResume() {
            // do nothing
        }

        @Override
        public void onDestroy() {
            // do nothing
        }
    }
}
