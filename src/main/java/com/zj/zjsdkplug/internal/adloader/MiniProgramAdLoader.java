/*
 * Runs a mini-program load for one placement and reports only success or failure, with no ad
 * object, to a ZJMiniProgramAdLoadListener. loadAd starts an AdLoader thread whose factory method,
 * create, always returns a MiniProgramRequest. Outcomes post what 0 or what 1 to callbackHandler,
 * which calls the listener and then release. eventCallback reports slot success by placement and
 * reports slot errors to AdReportUtil.
 */
package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdkplug.internal.handler.AdHandler;
import com.zj.zjsdkplug.internal.loader.AdCallback;
import com.zj.zjsdkplug.internal.loader.AdEventAdapter;
import com.zj.zjsdkplug.internal.loader.AdFactory;
import com.zj.zjsdkplug.internal.loader.AdListener2;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.mini.MiniProgramRequest;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.report.AdReportUtil;

public class MiniProgramAdLoader extends BaseAdLoader implements
        AdFactory<Object> {
    /**
     * Set to null by release; onMessage then drops any message that arrives later.
     */
    public ZJMiniProgramAdLoadListener loadListener;
    public AdHandler callbackHandler;
    public AdListener2<Object> resultCallback;
    public AdCallback eventCallback;

    public MiniProgramAdLoader(String posId,
                               ZJMiniProgramAdLoadListener loadListener) {
        super(posId, 12);
        this.loadListener = loadListener;
        this.callbackHandler = new AdHandler(new AdHandler.AdHandlerCallback() {

            @Override
            public void onMessage(int what, Object object) {
                ZJMiniProgramAdLoadListener listener = MiniProgramAdLoader.this.loadListener;
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case 0: {
                        // The payload is ignored here, because success carries no ad object and
                        // resultCallback posts null.
                        listener.onAdLoaded();
                        break;
                    }
                    case 1: {
                        // Any payload other than a String or a ZjAdError keeps code 990001 and
                        // this text; a String keeps the code and replaces the text.
                        String errorDesc = "未知错误";
                        int errorCode = 990001;
                        if (object instanceof String) {
                            errorDesc = (String) object;
                        } else if (object instanceof ZjAdError) {
                            try {
                                errorCode = ((ZjAdError) object).getErrorCode();
                                errorDesc = ((ZjAdError) object).getErrorMsg();
                            } catch (Throwable e) {
                                // 保留默认错误信息
                            }
                        }
                        MiniProgramAdLoader.this.loadListener.onError(errorCode, errorDesc);
                        break;
                    }
                    default:
                        return;
                }
                // Runs after either delivered outcome, so the listener receives only one of them.
                release();
            }
        });
        this.resultCallback = new AdListener2<Object>() {
            @Override
            public void onSuccess(Object object) {
                // The loaded object is discarded, and only the fact of success is passed on.
                BaseAdLoader.sendMessage(callbackHandler, 0, null);
            }

            @Override
            public void onFailure(String message) {
                AdErrorDispatcher.dispatch(992003, message, callbackHandler,
                        1);
            }

            @Override
            public void onException() {
                // Goes through the default-code path, so it is reported as 990001 with this
                // string.
                BaseAdLoader.sendMessage(callbackHandler, 1, "onUncaughtException");
            }

        };
        this.eventCallback = new AdEventAdapter() {
            @Override
            public void onRequestSucceeded(AdSlot2 adSlot) {
                // Success is reported against posId with status 0, not per slot; abandoned slots
                // report nothing.
                AdReportUtil.reportPosition(context, posId, 0);
            }

            @Override
            public void onRequestAbandoned(AdSlot2 adSlot) {
            }

            @Override
            public void onRequestError(AdSlot2 adSlot, int errorCode, String errorMsg) {
                AdReportUtil.reportError(context, adSlot, errorCode, errorMsg);
            }
        };
    }

    @Override
    public AdRequest<Object> create(AdSlot2 adSlot,
                                           AdLoader.LoadCallback<Object> callback) {
        // Every slot gets a MiniProgramRequest, whatever its type, and no slot check runs first.
        return new MiniProgramRequest(callback, adSlot);
    }

    @Override
    public void loadAd(AdResponse config) {
        AdLoader.AdLoaderBuilder<Object> builder = new AdLoader.AdLoaderBuilder<>();
        builder.timeoutMillis = this.timeoutMillis;
        builder.posId = posId;
        builder.config = config;
        builder.requester = this;
        builder.listener = resultCallback;
        builder.callback = eventCallback;
        new AdLoader<>(builder).thread.start();
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        // Posted as a what-1 error with the caller's code and message; no cache fallback exists
        // here.
        AdErrorDispatcher.dispatch(errorCode, errorMsg, callbackHandler,
                1);
    }

    @Override
    public void release() {
        // The handler is asked to remove every pending callback and message before the field is
        // cleared; a second release skips this block.
        if (this.callbackHandler != null) {
            this.callbackHandler.removeCallbacksAndMessages(null);
            this.callbackHandler = null;
        }
        this.loadListener = null;
        this.resultCallback = null;
        this.eventCallback = null;
    }

}
