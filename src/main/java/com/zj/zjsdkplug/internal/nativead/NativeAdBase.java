/*
 * Base types for native ad requests and the items they produce. NativeAdBase keeps the load
 * callback, slot id and slot config, and stores the callback's start time as createTime. Each
 * NativeAdItemBase passes createTime to the AdBidder it creates and registers itself as that
 * bidder's listener, so item reports stay tied to their request. Items hold the interaction,
 * download and video listeners set by the host, and onEvent relays render-failure, show and click
 * events to the interaction listener. clearListeners runs on destroy or after a render failure and
 * drops the bidder and all listeners, so later reports and callbacks do nothing.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.q1.AdBidder;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.z0.DeviceProbe;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;

import java.util.List;

public abstract class NativeAdBase implements AdRequest<List<ZJNativeAd>> {
    public final long createTime;
    public AdLoader.LoadCallback<List<ZJNativeAd>> listener;
    public AdSlot2 adConfig;
    public String slotId;

    public NativeAdBase(AdLoader.LoadCallback<List<ZJNativeAd>> listener, String slotId, AdSlot2 adSlot) {
        this.listener = listener;
        this.slotId = slotId;
        this.adConfig = adSlot;
        // listener must be non-null here, because its start time is read during construction.
        createTime = listener.getStartTime();
    }

    @Override
    public AdSlot2 getSlot() {
        return adConfig;
    }

    public static abstract class NativeAdItemBase extends ZJNativeAd implements AdBidder.AdBidderListener {
        public AdBidder bidder;
        public ZJNativeAdInteractionListener interactionListener;
        public ZJNativeAdDownloadListener downloadListener;
        public ZJNativeAdVideoListener videoListener;

        public NativeAdItemBase(NativeAdBase ownerAd) {
            // The owner's createTime, slot id and config go into the bidder, which reports with
            // this item as its listener; the owner must be fully constructed before any item is
            // built.
            this.bidder = new AdBidder(ownerAd.createTime, 7, ownerAd.slotId, ownerAd.adConfig, this);
        }

        public void notifyBidResult(int ecpmLevel) {
            if (bidder != null) {
                // Once clearListeners has run, bidder is null and bid-result, show, click and
                // error reports are silently skipped.
                bidder.reportBidResult(ecpmLevel);
            }
        }

        @Override
        public void onEvent(int event, Object data) {
            // 2: render failed, 4: shown, 5: clicked
            switch (event) {
                case 2:
                    if (interactionListener != null) {
                        // If data is not a ZjAdError, or is null, the cast or getter throws, so
                        // 993001 remains and the message becomes the exception's class name. For
                        // example, null data gives 993001 and "NullPointerException".
                        int errCode = 993001;
                        String errMsg;
                        try {
                            ZjAdError error = (ZjAdError) data;
                            errCode = error.getErrorCode();
                            errMsg = error.getErrorMsg();
                        } catch (Throwable e) {
                            errMsg = e.getClass().getSimpleName();
                        }
                        interactionListener.onNativeAdRenderFailed(errCode, errMsg);
                        // After a render failure all listeners and the bidder are dropped, so no
                        // later show or click reaches the host; this only happens when an
                        // interaction listener was set.
                        clearListeners();
                    }
                    break;
                case 4:
                    if (interactionListener != null) {
                        interactionListener.onNativeAdShow();
                    }
                    break;
                case 5:
                    if (interactionListener != null) {
                        interactionListener.onNativeAdClick();
                    }
                    break;
                default:
                    break;
            }
        }

        public void onAdShow() {
            if (bidder != null) {
                bidder.reportShow();
            }
        }

        public void onAdClick() {
            if (bidder != null) {
                bidder.reportClick();
            }
        }

        @Override
        public void win(int secPrice) {

        }

        @Override
        public void lose(int winId, String winPrice, String reason) {

        }

        @Override
        public void onDestroy() {
            clearListeners();
        }

        public void reportError(int code, String detail) {
            if (bidder != null) {
                bidder.reportError(code, detail);
            }
        }

        public boolean isDownloadConfirmEnabled() {
            // Reads the slot flag through the bidder, so it returns false once listeners have been
            // cleared.
            return bidder != null && bidder.slot.extras.isDownloadConfirmEnabled();
        }

        public void reportServerError(int code, String detail) {
            if (bidder != null) {
                // Sends the report with event type 4 directly to AdReporter instead of through the
                // bidder, but still needs the bidder for its slot.
                AdReporter.report(bidder.slot, 4, code, detail);
            }
        }

        public void reportErrorWithId(String reqId, int code, String detail) {
            if (bidder != null) {
                bidder.reportErrorWithId(reqId, code, detail);
            }
        }

        private void clearListeners() {
            // Clearing the bidder as well makes every report method below a no-op from this point
            // on.
            this.bidder = null;
            this.interactionListener = null;
            this.videoListener = null;
            this.downloadListener = null;
        }

        @Override
        public int getECPM() {
            // The value comes from the bidder through DeviceProbe and is clamped at 0, so -5
            // becomes 0.
            return Math.max(0, ((Integer) DeviceProbe.probeObject(bidder).get()).intValue());
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public void setInteractionListener(@NonNull ZJNativeAdInteractionListener adInteractionListener) {
            // A later call replaces the earlier listener; only one interaction listener is kept.
            this.interactionListener = adInteractionListener;
        }

        @Override
        public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
            this.downloadListener = listener;
        }

        @Override
        public void dislike(@Nullable DislikeEvent event) {

        }
    }

}
