/*
 * Wraps a search page as a rewarded ad. Loading succeeds at once without any network request. The
 * impl returned by getAd registers itself as the global search callback, then launches a search
 * intent limited to the host app's own package. Finishing a search grants the reward and signals
 * video completion. Exiting the search reports close and clears the global callback.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.aggregate.searchlibrary.main.AggregateSearch;
import com.aggregate.searchlibrary.main.AggregateSearchApi;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

public class AggregateSearchRewardedAd extends BaseRewardAd {

    public static final String LOG_TAG = "--226";
    /**
     * Starts true and is cleared by the first impl created in getAd, so the owner's isValid
     * reports false once an ad has been handed out.
     */
    public boolean ready;

    public AggregateSearchRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> listener,
        String posId, AdSlot2 adSlot, AdParams adParams) {
        super(listener, posId, adSlot, adParams);
        ready = true;
    }

    @Override
    public ZJRewardedAd getAd() {
        return new AggregateSearchRewardedAdImpl(this);
    }

    @Override
    public void loadAd() {
        // Success is reported synchronously, before loadAd returns, because there is nothing to
        // fetch.
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    @Override
    public boolean isValid() {
        return ready;
    }

    public static class AggregateSearchRewardedAdImpl extends BaseRewardAd.AdEventListener
        implements AggregateSearchApi {

        public final String posId;
        public boolean active;

        public AggregateSearchRewardedAdImpl(AggregateSearchRewardedAd owner) {
            super(owner);
            active = true;
            // Hand-off of readiness: the owner stops reporting valid as soon as an impl exists.
            owner.ready = false;
            posId = owner.adSlot.adId;
        }

        @Override
        public boolean isValid() {
            return active;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // Registered before the activity starts so search callbacks reach this impl; the
                // catch block unregisters it again if the launch throws.
                AggregateSearch.getInstance().setSearchApi(this);
                Uri.Builder uriBuilder = Uri.parse("aggregatesearch://keyword").buildUpon();
                uriBuilder.appendQueryParameter("pid", posId);
                uriBuilder.appendQueryParameter("uid", adParams.userId);
                // The extra parameter is added only when extras are enabled and the level is above
                // 1, so a level of 1 leaves it out.
                if (adParams.extraEnabled && adParams.extraLevel > 1) {
                    uriBuilder.appendQueryParameter("extra", adParams.extraData);
                }
                Uri uri = uriBuilder.build();
                Intent i = new Intent(Intent.ACTION_SEARCH);
                i.setData(uri);
                // Limiting the intent to the host app's package means only the app's own search
                // activity can receive it.
                i.setPackage(activity.getPackageName());
                activity.startActivity(i);
                onAdShow();
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "startActivity error", e);
                // Any failure while building or starting the intent becomes a show error carrying
                // the log tag and the exception's simple class name.
                onAdShowError(993002, LOG_TAG + '_' + e.getClass().getSimpleName());
                AggregateSearch.getInstance().setSearchApi(null);
            }
            // Runs after both success and failure, so the impl is invalid after any show attempt.
            active = false;
        }

        @Override
        public void onFinishSearch(String keyword) {
            // The reward is granted before completion is dispatched.
            onReward();
            dispatchVideoComplete();
        }

        @Override
        public void onExitSearch() {
            onAdClose();
            // The global callback is cleared on exit so later searches no longer call into this
            // spent impl.
            AggregateSearch.getInstance().setSearchApi(null);
        }
    }
}
