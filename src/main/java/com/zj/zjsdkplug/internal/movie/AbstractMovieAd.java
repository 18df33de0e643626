/*
 * Holds the shared state and behaviour for movie ads loaded through one of several ad networks:
 * the request half stores the load callback, slot id, slot config, sound flag and the start time
 * read from the callback, and the nested MovieAdView turns these into an AdBidder and a view tree.
 * A subclass builds a MovieAdView once its network delivers an ad. The host then sets an
 * interaction listener, which fixes skipTime from getDuration, and calls show, which in the
 * subclasses runs attachViews before startCountdown. AdBidder events come back through onEvent and
 * are forwarded to the listener, while release drops the presenter, listener, views and timer so
 * later helper calls do nothing.
 */
package com.zj.zjsdkplug.internal.movie;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.q1.AdBidder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request2.Intervalometer;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;

public abstract class AbstractMovieAd implements AdRequest<ZJMovieAd>
{
    /**
     * Taken from callback.getStartTime() at construction and handed to the AdBidder each
     * MovieAdView creates, so it marks when loading began rather than when the view was built.
     */
    public final long loadTime;
    public final boolean soundEnabled;
    public String slotId;
    public AdSlot2 config;
    public LoadCallback<ZJMovieAd> callback;

    /**
     * callback must be non-null here because getStartTime is called on it, even though the
     * subclasses' loadAd checks callback for null later.
     */
    public AbstractMovieAd(LoadCallback<ZJMovieAd> callback, String slotId, AdSlot2 adSlot, boolean soundEnabled)
    {
        this.callback = callback;
        this.slotId = slotId;
        this.config = adSlot;
        this.soundEnabled = soundEnabled;
        this.loadTime = callback.getStartTime();
    }

    @Override
    public AdSlot2 getSlot()
    {
        return  config;
    }

    /**
     * Base for a network-specific ad view; every reporting helper below goes through presenter and
     * does nothing once release has set it to null.
     */
    public abstract static class MovieAdView extends ZJMovieAd
            implements AdBidder.AdBidderListener {
        public ZJMovieInteractionListener interactionListener;
        public final boolean soundEnabled;
        public AdBidder presenter;
        public ImageView coverImage;
        public ZJNativeAdContainer adContainer;
        public TextView skipButton;
        public FrameLayout rootLayout;
        public int skipTime;
        public Intervalometer countDownTimer;

        public MovieAdView(AbstractMovieAd source) {
            // The presenter is built from the request's start time, slot id and config and gets
            // this view as its listener, so its events arrive in onEvent.
            this.presenter = new AdBidder(source.loadTime, 7, source.slotId, source.config, this);
            // skipTime stays 0 until setInteractionListener runs; a countdown started before that
            // gets a total of 0 ms.
            this.skipTime = 0;
            this.soundEnabled = source.soundEnabled;
        }

        @Override
        public void onEvent(int type, Object obj) {
            switch (type) {
                case 2:
                    if (this.interactionListener != null) {
                        // Fallback code for when obj is not a usable ZjAdError: a wrong type
                        // throws ClassCastException, and a null obj passes the cast but throws
                        // NullPointerException on getErrorCode, so the message becomes that
                        // exception's simple class name and the code stays 993001.
                        int errorCode = 993001;
                        String errorMsg;
                        try {
                            ZjAdError payload = (ZjAdError) obj;
                            errorCode = payload.getErrorCode();
                            errorMsg = payload.getErrorMsg();
                        } catch (Throwable e) {
                            errorMsg = e.getClass().getSimpleName();
                        }
                        interactionListener.onMovieAdRenderFailed(errorCode, errorMsg);
                        // Render failure and close (type 9) both end the view's life after the
                        // listener has been told; since release clears interactionListener, no
                        // later event is forwarded.
                        release();
                        return;
                    }
                    return;
                case 4:
                    if (this.interactionListener != null) {
                        interactionListener.onMovieAdShow();
                        return;
                    }
                    return;
                case 5:
                    if (this.interactionListener != null) {
                        interactionListener.onMovieAdClick();
                        return;
                    }
                    return;
                case 8:
                    if (this.interactionListener != null) {
                        interactionListener.onMovieAdCompleted();
                        return;
                    }
                    return;
                case 9:
                    if (this.interactionListener != null) {
                        interactionListener.onMovieAdClose();
                        release();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * The value is handed to the listener's getSkipTime in setInteractionListener; the
         * subclasses return 0 for non-video ads.
         */
        public abstract int getDuration();

        /**
         * Builds root FrameLayout, then a black ZJNativeAdContainer holding a hidden cover image,
         * with the skip button layered above at the top end; must run before startCountdown and
         * the subclass binding code, which read these fields.
         */
        public void attachViews(Context context, ViewGroup container) {
            rootLayout = new FrameLayout(context);

            adContainer = new ZJNativeAdContainer(context);
            adContainer.setBackgroundColor(Color.BLACK);
            coverImage = new ImageView(context);
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            coverImage.setVisibility(View.GONE);
            adContainer.addView(coverImage);
            rootLayout.addView(adContainer);

            // 16 dp margin on every side and a 50 dp wide skip button, converted to pixels for
            // this context's density.
            int margin = ScreenUtils.dp2px(context, 16);
            int buttonWidth = ScreenUtils.dp2px(context, 50);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            layoutParams.setMargins(margin, margin, margin, margin);
            skipButton = new TextView(context);
            skipButton.setLayoutParams(layoutParams);
            skipButton.setSingleLine(true);
            skipButton.setGravity(Gravity.CENTER);
            skipButton.setTextColor(Color.WHITE);
            skipButton.setVisibility(View.GONE);
            skipButton.setTextSize(14);
            skipButton.setBackgroundResource(R.drawable.zj_background_circle);
            rootLayout.addView(skipButton);

            // Anything already in the host container is removed so the ad's root is its only
            // child.
            container.removeAllViews();
            container.addView(rootLayout);
        }

        /**
         * With keepOpen true the end of the countdown only turns the button into a clickable skip;
         * with false it also calls finish.
         */
        public void startCountdown(final boolean keepOpen) {
            try {
                if (skipButton != null) {
                    skipButton.setVisibility(View.VISIBLE);
                }
                // Total length is skipTime seconds in milliseconds with 1 s steps, e.g. skipTime 5
                // gives 5000 ms.
                countDownTimer = new Intervalometer(skipTime * 1000L, 1000L, new Intervalometer.IntervalListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onTimeout() {
                        if (skipButton != null) {
                            // Button changes are posted to the button's message queue rather than
                            // set directly, and the null check repeats inside because release may
                            // have cleared skipButton before the runnable runs.
                            skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (skipButton != null) {
                                        // Once the countdown ends the label switches to the skip
                                        // text and a click calls skip, which reaches
                                        // presenter.onSkip.
                                        skipButton.setText("跳过");
                                        skipButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                skip();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        if (!keepOpen) {
                            finish();
                        }
                    }

                    @Override
                    public void onTick(long remain) {
                        if (skipButton != null) {
                            try {
                                // Whole seconds left, truncated: remain 4300 shows "4S".
                                final String text = (remain / 1000) + "S";
                                skipButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (skipButton != null) {
                                            skipButton.setText(text);
                                        }
                                    }
                                });
                                // Without keepOpen, a positive remain smaller than skipTime calls
                                // onTimeout from here, so finish can run before the timer's own
                                // timeout; remain is compared to skipTime as the raw numbers
                                // given.
                                if (!keepOpen && remain < skipTime && remain > 0) {
                                    onTimeout();
                                }
                            } catch (Throwable th) {
                                Logger.logThrowable(th);
                            }
                        }
                    }
                });
                countDownTimer.start();
            } catch (Throwable th) {
                Logger.logThrowable(th);
            }
        }

        /**
         * Sends the error straight to AdReporter with the presenter's slot and type 4, unlike
         * reportError, which goes through the presenter.
         */
        public void logError(int code, String msg) {
            if (this.presenter != null) {
                AdReporter.report(this.presenter.slot, 4, code, msg);
            }
        }

        public void reportError(int code, String msg) {
            if (this.presenter != null) {
                this.presenter.reportError(code, msg);
            }
        }

        public void reportExposure() {
            if (this.presenter != null) {
                this.presenter.reportShow();
            }
        }

        public void onAdClick() {
            if (this.presenter != null) {
                this.presenter.reportClick();
            }
        }

        public void skip() {
            if (this.presenter != null) {
                this.presenter.onSkip();
            }
        }

        public void finish() {
            if (this.presenter != null) {
                this.presenter.onFinish();
            }
        }

        /**
         * Final so subclasses cannot bypass it; each step is null-checked and wrapped, so release
         * can run twice or on a partly built view without throwing.
         */
        public final void release() {
            this.presenter = null;
            this.interactionListener = null;
            if (this.skipButton != null) {
                try {
                    this.skipButton.setOnClickListener(null);
                } catch (Throwable ignored) {
                }
                this.skipButton = null;
            }
            this.coverImage = null;
            if (this.adContainer != null) {
                try {
                    this.adContainer.removeAllViews();
                } catch (Throwable ignored) {
                }
                this.adContainer = null;
            }
            if (this.rootLayout != null) {
                try {
                    this.rootLayout.removeAllViews();
                } catch (Throwable ignored) {
                }
                this.rootLayout = null;
            }
            if (this.countDownTimer != null) {
                try {
                    // The timer is cancelled last, after the views are dropped; its callbacks
                    // already check skipButton for null.
                    this.countDownTimer.cancel2();
                } catch (Throwable ignored) {
                }
                this.countDownTimer = null;
            }
        }

        @Override
        public void onDestroy() {
            release();
        }

        @Override
        public void win(int secPrice) {
        }

        @Override
        public void lose(int winId, String winPrice, String reason) {
        }

        /**
         * Reads the option from the presenter's slot, so it returns false once release has run.
         */
        public boolean isDownloadConfirmEnabled() {
            if (this.presenter != null) {
                return this.presenter.slot.options.isDownloadConfirmEnabled();
            }
            return false;
        }

        @Override
        public void setInteractionListener(@NonNull ZJMovieInteractionListener listener) {
            // skipTime is fixed here from the current duration, so this must be called after the
            // subclass holds its native ad and before show starts the countdown.
            this.interactionListener = listener;
            this.skipTime = listener.getSkipTime(getDuration());
        }
    }
}
