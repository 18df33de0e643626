/*
 * Loads native express ads from the Dsp SDK, up to five per request, wraps each returned ad and
 * exposes them to bidding. loadAd sends a request built from the slot config with the clamped ad
 * count and makes this loader the SDK listener; onNativeExpressAdLoad wraps the results and
 * reports success or error 992008, while onLoadError passes the SDK's failure on. Each
 * DspNativeExpressAdWrapper registers itself on its SDK ad when rendering or showing, and relays
 * click, close, show and render-failure events to the base wrapper.
 */
package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspNativeExpressAdRequest;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DspNativeExpressAdLoader extends BaseAdLoader implements AdLoader2<List<ZJNativeExpressAd>>, DspLoadManager.NativeExpressAdListener {
	public static final String LOG_TAG = "--505";
	@NonNull
	public final List<ZJNativeExpressAd> ads;
	/**
	 * Number of ads asked for per request, clamped in the constructor.
	 */
	public final int adNum;


	public DspNativeExpressAdLoader(AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback, String posId, AdSlot2 slot, int adNum, boolean autoPlay) {
		super(callback, posId, slot, autoPlay);
		// Clamps the requested count to 1..5: 0 becomes 1, 8 becomes 5, 3 stays 3.
		this.adNum = Math.min(5, Math.max(1, adNum));
		this.ads = new ArrayList<>();
	}

	@Override
	public int getPrice() {
		// Highest eCPM across the wrapped ads; 0 if the list is empty or no entry is a
		// DspNativeExpressAdWrapper. E.g. 80, 250 and 150 give 250.
		int result = 0;
		if (isValid()) {
			for (ZJNativeExpressAd ad : ads) {
				int ecpm = 0;
				if (ad instanceof DspNativeExpressAdWrapper) {
					ecpm = ((DspNativeExpressAdWrapper) ad).getEcpm();
				}
				if (ecpm > result) {
					result = ecpm;
				}
			}
		}

		return result;
	}

	@Override
	public void sendBidResult(boolean isWinner, int winnerEcpm, int ecpm, int lossReason, int winnerType) {
		if (ads == null || ads.isEmpty()) {
			return;
		}
		try {
			// A win sends the caller's ecpm to every wrapped ad; a loss sends winnerEcpm with the
			// bid type AdPlatformMapper derives from winnerType. An exception stops the loop and
			// is logged as a warning.
			if (isWinner) {
				for (ZJNativeExpressAd ad : ads) {
					if (ad instanceof DspNativeExpressAdWrapper) {
						((DspNativeExpressAdWrapper) ad).biddingSuccess(ecpm);
					}
				}
			} else {
				int bidType = AdPlatformMapper.getBidType(winnerType);
				for (ZJNativeExpressAd ad : ads) {
					if (ad instanceof DspNativeExpressAdWrapper) {
						((DspNativeExpressAdWrapper) ad).biddingFail(winnerEcpm, bidType);
					}
				}
			}
		} catch (Throwable throwable) {
			Logger.warn(LOG_TAG, "setBidEcpm error", throwable);
		}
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
			// Without an application context nothing is requested and error 992012 is returned.
			if (AppContext.Companion.getInstance().getContext() == null) {
				callback.onError(this, 992012, "Context为空");
				return;
			}
			DspLoadManager loadManager = Dsp.getLoadManager();
			// A null load manager from the SDK ends the load with error 992006.
			if (loadManager == null) {
				callback.onError(this, 992006, "渠道返回为空");
				return;
			}
			try {

				DspNativeExpressAdRequest adRequest = new DspNativeExpressAdRequest(slot.posId);

				String appId = slot.config.getString("app_id");
				if (StringUtils.isNotEmpty(appId)) {
					adRequest.setAppId(appId);
				}

				// Passes the clamped count, so the SDK is never asked for fewer than 1 or more
				// than 5 ads.
				adRequest.setAdNum(adNum);

				// Download confirmation is on only when the config value equals 1.
				int isDownloadConfirm = slot.config.getInt("download_confirm", 0);
				adRequest.isDownloadConfirm(isDownloadConfirm == 1);

				loadManager.loadNativeExpressAd(adRequest, this);
			} catch (Throwable throwable) {
				Logger.error(LOG_TAG, "loadBannerAd error", throwable);
				callback.onError(this, 992002, "--505_" + throwable.getClass().getSimpleName());
			}
		}
	}

	@Override
	public void onNativeExpressAdLoad(@NonNull List<DspNativeExpressAd> ads) {
		if (callback == null) {
			return;
		}

		// Each returned ad is wrapped and appended to the list; wrapping failures are logged and
		// skipped, so a partly failed batch still succeeds while an empty or fully failed one
		// reports 992008.
		if (ads.size() > 0) {
			for (DspNativeExpressAd dspNativeExpressAd : ads) {
				try {
					this.ads.add(new DspNativeExpressAdWrapper(this, dspNativeExpressAd));
				} catch (Throwable throwable) {
					Logger.error(LOG_TAG, "unknown error", throwable);
				}
			}
		}

		boolean isValid = this.ads != null && !this.ads.isEmpty();
		if (isValid) {
			callback.onSuccess(this);
		} else {
			callback.onError(this, 992008, "渠道返回为空");
		}
	}

	@Override
	public void onLoadError(int code, String message) {
		if (callback != null) {
			callback.onError(this, code, message);
			// Reported for the slot only after the callback has been told.
			AdReporter.report(slot, 4, code, message);
		}
	}

	public static final class DspNativeExpressAdWrapper extends BaseAdLoader.BaseAdWrapper implements DspNativeExpressAd.InteractionListener {
		public DspNativeExpressAd nativeAd;

		public DspNativeExpressAdWrapper(DspNativeExpressAdLoader owner, DspNativeExpressAd nativeAd) {
			super(owner);
			this.nativeAd = nativeAd;
			// Stores the SDK's eCPM on the base wrapper at construction time.
			setEcpm(getEcpm());
		}

		@Override
		public void destroy() {
			super.destroy();
			// Nulling the ad after the base cleanup turns later render or showAd calls into error
			// 993003 and makes getEcpm return 0.
			nativeAd = null;
		}

		public final int getEcpm() {
			return nativeAd != null ? nativeAd.getEcpm() : 0;
		}

		public final void biddingSuccess(int ecpm) {
			if (nativeAd != null) {
				nativeAd.biddingSuccess(ecpm);
			}
		}

		public final void biddingFail(int winEcpm, int bidType) {
			if (nativeAd != null) {
				nativeAd.biddingFail(winEcpm, bidType);
			}
		}

		@Override
		public void onNativeExpressAdClick() {
			onAdClick();
		}

		@Override
		public void onNativeExpressAdClose() {
			onAdClose();
		}

		@Override
		public void onNativeExpressAdRenderFail(int code, String message) {
			onError(code, message);
		}

		@Override
		public void onNativeExpressAdShow() {
			onAdShow();
		}


		@Override
		public void render(@NonNull Activity activity) {
			if (nativeAd == null) {
				onError(993003, "广告过期，请重新请求");
				return;
			}
			// The listener is set before the view goes out so render failures and show events are
			// relayed.
			nativeAd.setInteractionListener(this);
			onAdRendered(nativeAd.getNativeExpressView(activity));
		}

		@Override
		public void showAd(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
			if (nativeAd == null) {
				onError(993003, "广告过期，请重新请求");
				return;
			}
			nativeAd.setInteractionListener(this);
			View view = nativeAd.getNativeExpressView(activity);
			if (view != null) {
				// Adds the view only when it is not already in this container, moving it from any
				// other parent first; a failed removal returns without adding or reporting.
				if (view.getParent() == null || view.getParent() != container) {
					if (view.getParent() != null) {
						try {
							((ViewGroup) view.getParent()).removeView(view);
						} catch (Throwable throwable) {
							return;
						}
					}
					// Without params the view spans the container's width at its own height.
					if (params == null) {
						params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					container.addView(view, params);
				}
			} else {
				// A null view from the SDK is reported as error 993006 and nothing is added.
				onError(993006, "getNativeExpressView return null");
			}
		}
	}
}
