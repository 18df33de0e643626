/*
 * Loads one AdMob banner for a slot and hands it to the load callback as a one-element list of
 * express ads. loadAd builds an AdView on the activity's UI thread and attaches an AdmobListener.
 * When AdMob reports a load, the listener wraps the view in an AdmobAdWrapper, which takes the
 * view and listener over from the loader, and the callback gets onSuccess. From then on the
 * listener forwards impression, click and close events to the wrapper, which renders, attaches and
 * finally destroys the view.
 */
package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdmobBannerLoader extends BaseAdLoader {
	public static final String LOG_TAG = "--406";
	@NonNull
	public final List<ZJNativeExpressAd> ads;
	/**
	 * Set during loadAd and handed to the AdmobAdWrapper, which clears it here; null before
	 * loading and after a wrapper has taken it.
	 */
	public AdView adView;
	/**
	 * Cleared after the UI-thread load attempt, so a later loadAd call reports error 992012
	 * instead of loading again.
	 */
	public WeakReference<Activity> activityRef;
	/**
	 * Requested banner width passed to computeAdSize; zero or less selects the fixed standard
	 * banner size.
	 */
	public final int width;
	/**
	 * Like adView, moved into the wrapper on load and then cleared here.
	 */
	public AdmobListener listener;

	public AdmobBannerLoader(WeakReference<Activity> activityRef, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback, String posId, AdSlot2 slot, int width, boolean autoPlay) {
		super(callback, posId, slot, autoPlay);
		this.activityRef = activityRef;
		this.width = width;
		this.ads = new ArrayList<>();
	}

	@NonNull
	@Override
	public List<ZJNativeExpressAd> getAd() {
		return ads;
	}

	@Override
	public boolean isValid() {
		return !ads.isEmpty();
	}

	@Override
	public void loadAd() {
		if (callback != null) {
			if (activityRef != null) {
				// Checked here to fail fast without posting; the runnable checks again because the
				// activity may finish before the posted task runs.
				final Activity activity = activityRef.get();
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (callback == null) {
								return;
							}

							if (activityRef == null) {
								callback.onError(AdmobBannerLoader.this, 992012, "Activity为空或Finished");
								return;
							}
							Activity activity = activityRef.get();
							if (activity == null || activity.isFinishing()) {
								callback.onError(AdmobBannerLoader.this, 992012, "Activity为空或Finished");
								return;
							}
							try {
								// The whole setup is guarded so any exception from the ad SDK
								// becomes error 992002, reported with the exception's simple class
								// name, e.g. "--406_IllegalStateException".
								adView = new AdView(activity);
								adView.setAdSize(computeAdSize(activity));
								adView.setAdUnitId(slot.posId);
								listener = new AdmobListener(AdmobBannerLoader.this);
								adView.setAdListener(listener);
								AdRequest adRequest = new AdRequest.Builder().build();
								adView.loadAd(adRequest);
							} catch (Throwable throwable) {
								Logger.error(LOG_TAG, "loadAd error", throwable);
								callback.onError(AdmobBannerLoader.this, 992002, "--406_" + throwable.getClass().getSimpleName());
							}
							// Runs after both success and failure so the loader no longer holds
							// the activity.
							activityRef = null;
						}
					});
					return;
				}
			}
			// Reached when activityRef is null, its activity was collected, or the activity is
			// finishing.
			callback.onError(this, 992012, "Activity为空或Finished");
		}
	}

	/**
	 * Bridges AdMob callbacks: load results go to the owning loader, display events go to the
	 * wrapper set during onAdLoaded.
	 */
	public static final class AdmobListener extends AdListener {
		public AdmobAdWrapper wrapper;
		public AdmobBannerLoader owner;

		public AdmobListener(AdmobBannerLoader owner) {
			this.owner = owner;
		}

		public final void setWrapper(AdmobAdWrapper wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public void onAdImpression() {
			if (wrapper != null) {
				wrapper.onAdShow();
			}
			// After the first impression the loader is released, so later load callbacks from the
			// same view reach no one.
			owner = null;
		}

		@Override
		public void onAdClosed() {
			if (wrapper != null) {
				wrapper.onAdClose();
			}
			// Dropping the wrapper stops click and further close events from being forwarded once
			// the ad has closed.
			wrapper = null;
		}

		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			if (owner != null && owner.callback != null) {
				owner.callback.onError(owner, loadAdError.getCode(), loadAdError.getMessage());
				AdReporter.report(owner.slot, 4, loadAdError.getCode(), loadAdError.getMessage());
			}
		}

		@Override
		public void onAdLoaded() {
			if (owner != null && owner.callback != null && owner.ads != null) {
				try {
					// Wrapper construction moves adView and listener out of owner; if it throws,
					// the list stays empty and the branch below reports error 992008.
					owner.ads.add(new AdmobAdWrapper(owner));
				} catch (Throwable throwable) {
				}

				if (owner.isValid()) {
					owner.callback.onSuccess(owner);
				} else {
					owner.callback.onError(owner, 992008, "渠道返回为空");

				}
			}
		}

		@Override
		public void onAdClicked() {
			if (wrapper != null) {
				wrapper.onAdClick();
			}
		}
	}

	public static final class AdmobAdWrapper extends BaseAdWrapper {
		public AdView adView;

		/**
		 * Must be built once per load, after loadAd has set owner.adView and owner.listener,
		 * because it reads both and then clears them.
		 */
		public AdmobAdWrapper(AdmobBannerLoader owner) {
			super(owner);
			this.adView = owner.adView;
			owner.listener.setWrapper(this);
			owner.adView = null;
			owner.listener = null;
		}

		/**
		 * Detach and destroy are guarded separately, so a failed detach still destroys the view;
		 * afterwards render and showAd report error 993003.
		 */
		public final void release() {
			if (adView != null) {
				try {
					ViewParent viewParent = adView.getParent();
					if (viewParent != null) {
						((ViewGroup) viewParent).removeView(adView);
					}
				} catch (Throwable throwable) {
					Logger.printStackTrace(throwable);
				}
			}

			if (adView != null) {
				try {
					adView.destroy();
				} catch (Throwable throwable) {
					Logger.error(LOG_TAG, "destroy error", throwable);
				}
			}
			adView = null;
		}

		@Override
		public void destroy() {
			release();
			super.destroy();
		}

		@Override
		public void render(@NonNull Activity activity) {
			if (adView == null) {
				onError(993003, "广告过期，请重新请求");
				return;
			}
			try {
				onAdRendered(adView);
			} catch (Throwable throwable) {
				Logger.printStackTrace(throwable);
				onError(993006, "--406_" + throwable.getClass().getSimpleName());
				// Releasing after a failure makes later calls report expiry rather than reuse the
				// view that failed.
				release();
			}
		}

		@Override
		public void showAd(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
			if (adView == null) {
				onError(993003, "广告过期，请重新请求");
				return;
			}
			try {
				// Already inside this container: nothing to do, so repeated calls add nothing.
				if (adView.getParent() != null && adView.getParent() == container) {
					return;
				}
				if (adView.getParent() != null) {
					try {
						((ViewGroup) adView.getParent()).removeView(adView);
					} catch (Throwable throwable) {
						// If the old parent will not release the view, it is not added anywhere
						// and no error is reported.
						return;
					}
				}
				if (params != null) {
					container.addView(adView, params);
				} else {
					// Without params, the container supplies its default layout params.
					container.addView(adView);
				}
			} catch (Throwable throwable) {
				Logger.printStackTrace(throwable);
				onError(993006, "--406_" + throwable.getClass().getSimpleName());
				release();
			}
		}
	}

	/**
	 * A positive width asks AdMob for an anchored adaptive size fitted to that width in the
	 * current orientation, e.g. 360 gives a banner sized for 360 dp; otherwise the standard 320x50
	 * banner is used.
	 */
	public final AdSize computeAdSize(Context context) {
		if (width > 0) {
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
		} else {
			return AdSize.BANNER;
		}
	}
}
