/*
 * Builds a news content view backed by an in-app page and exposes it as INews. requestData checks
 * the held activity, constructs AppNewsView and reports it to the load callback, which later
 * fetches it through getAds. AppNewsView packs the slot config into a Bundle and either hosts a
 * ZjFragment carrying that Bundle in a container through reflective fragment-transaction calls, or
 * launches a separate activity with it; both paths require a non-empty user id, set beforehand via
 * setUserId or on the slot. Page results come back through a static callback slot on
 * NewsPageActivity that every instance shares.
 */
package com.zj.zjsdkplug.internal.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.newspage.NewsPageActivity;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.webpage.ActivityClass;
import com.zj.zjsdkplug.internal.webpage.ActivityLauncher;
import com.zj.zjsdkplug.internal.webpage.ReflectHelper;

public class AppNewsRequest extends BaseNewsRequest implements AdLoadCallback<INews> {

    public static final String TAG = "-1402";

    /**
     * Set only by a successful requestData; it stays null if the activity check fails or
     * construction throws, and getAds then returns null.
     */
    public AppNewsView view;

    public AppNewsRequest(Activity activity, AdCallbackImpl callback, String placementId, AdSlot2 request, ZjNewsListener listener) {
        super(activity, callback, placementId, request, listener);
    }

    @Override
    public void requestData() {
        // The activity is held weakly by the base class, so it may already have been collected; a
        // finishing activity is rejected as well, and both cases fail with 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            callback.onError(adRequest, 992012, "Activity为空或Finished", false);
            return;
        }
        try {
            // Any Throwable from building the view lands in the catch below and is reported as
            // 992002 with the exception's simple class name appended to TAG.
            view = new AppNewsView(activityRef.get(), listener, placementId, adRequest);
            callback.onAdLoaded(adRequest, this);
            return;
        } catch (Throwable e) {
            Logger.error(TAG, "requestData error", e);
            callback.onError(adRequest, 992002, TAG + "_" + e.getClass().getSimpleName(), true);
        }
    }

    @Override
    public INews getAds() {
        return view;
    }

    /**
     * One instance per request; it keeps the fragment, the resolved fragment manager and the
     * initialized flag across calls, so repeated loadAd calls reuse one fragment instead of adding
     * another.
     */
    public static class AppNewsView extends AdBase2 implements INews {

        public final Activity activity;
        public final ZjNewsListener listener;
        public final Bundle args;
        public final AdSlot2 request;
        public ZjFragment fragment;
        /**
         * Either the manager passed to loadAd or the one resolved from the activity; hideAd and
         * onDestroy resolve it themselves if loadAd never set it.
         */
        public Object fragmentManager;
        /**
         * Guards the add step so the fragment is added to a container only on the first
         * bindAndShow; later calls just show and attach it.
         */
        public boolean initialized;
        public NewsPageActivity.NewsPageCallback pageCallback;

        public AppNewsView(Activity activity, ZjNewsListener listener, String adId, AdSlot2 request) {
            super(adId, 10);
            this.activity = activity;
            this.listener = listener;
            this.request = request;
            this.args = new Bundle();
            args.putString("9525", request.config.getString("content_app_id"));
            args.putString("9526", request.config.getString("content_type"));
            args.putString("9527", request.posId);
            // Defaults apply when the config lacks the keys: 45 for content_time and 3 for
            // content_page.
            args.putInt("9528", request.config.getInt("content_time", 45));
            args.putInt("9529", request.config.getInt("content_page", 3));
            args.putString("FTA", NewsPageActivity.class.getName());
            // Installing the callback in the constructor means the newest AppNewsView replaces any
            // earlier one in the static slot; onSuccess clears the slot, while onError leaves it
            // set so later results still arrive.
            NewsPageActivity.callback = pageCallback = new NewsPageActivity.NewsPageCallback() {
                @Override
                public void onSuccess() {
                    notifySuccess(request);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    NewsPageActivity.callback = null;
                }
                @Override
                public void onError(int code, String message) {
                    recordError(request, code, message);
                    if (listener != null) {
                        listener.onZjAdError(new ZjAdError(code, message));
                    }
                }
            };
        }

        @Override
        public void setUserId(String userId) {
            // A null or empty id is ignored, so an id already on the slot is kept.
            if (StringUtils.isNotEmpty(userId)) {
                request.userId = userId;
            }
        }

        @Override
        public void loadAd(int containerId, Object fm) {
            if (StringUtils.isNotEmpty(request.userId)) {
                // The fragment and its arguments are created only once; later calls reuse it with
                // the Bundle built in the constructor.
                if (fragment == null) {
                    fragment = new ZjFragment();
                    fragment.setArguments(args);
                }
                try {
                    bindAndShow(containerId, fm);
                } catch (Throwable e) {
                    // Failures thrown from bindAndShow become error 992002 tagged with the
                    // exception's class name.
                    if (listener != null) {
                        listener.onZjAdError(new ZjAdError(992002, TAG + "_" + e.getClass().getSimpleName()));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
            }
        }

        // Hosts the fragment in the given container object, or in one resolved from the activity when none is given.
        public final void bindAndShow(int containerId, Object fm) throws Throwable {
            // Without an explicit manager the activity must be an instance of the reflected
            // FragmentActivity class so its support manager can be fetched; if that class was not
            // resolved the check is skipped. On a mismatch 993007 is reported and no transaction
            // is made.
            if (fm == null && ReflectHelper.fragmentActivityClass != null && !ReflectHelper.fragmentActivityClass.isInstance(activity)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(993007, activity.getClass().getName()+" not instance of "+ReflectHelper.fragmentActivityClass));
                }
                return;
            }
            if (fm == null) {
                fm = fragmentManager = ReflectHelper.getSupportFragmentManager(activity);
            } else {
                fragmentManager = fm;
            }
            // Order within one transaction: add once, show, attach, then commit;
            // executePendingTransactions makes the committed transaction run now instead of later.
            Object transaction = ReflectHelper.beginTransaction(fm);
            if (!initialized) {
                ReflectHelper.add(transaction, containerId, fragment);
                initialized = true;
            }
            if (fragment != null) {
                ReflectHelper.show(transaction, fragment);
            }
            ReflectHelper.attach(transaction, fragment);
            ReflectHelper.commit(transaction);
            ReflectHelper.executePendingTransactions(fm);
        }

        @Override
        public void loadAd() {
            if (StringUtils.isNotEmpty(request.userId)) {
                // Opens the page in a separate activity instead of a container, passing the same
                // Bundle and an AppCompat no-action-bar theme name.
                ActivityLauncher.launch(activity, ActivityClass.class, args, "Theme.AppCompat.NoActionBar");
            } else {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
            }
        }

        @Override
        public void hideAd() {
            if (fragment != null) {
                try {
                    // Resolved here when loadAd(int, Object) never ran; any reflection failure is
                    // swallowed, so errors while hiding don't reach the caller.
                    if (fragmentManager == null) {
                        fragmentManager = ReflectHelper.getSupportFragmentManager(activity);
                    }
                    Object transaction = ReflectHelper.beginTransaction(fragmentManager);
                    ReflectHelper.hide(transaction, fragment);
                    ReflectHelper.commit(transaction);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public boolean onBackPressed() {
            if (fragment != null) {
                // Back is forwarded to the fragment as a key event and its boolean result is
                // returned; without a fragment nothing is consumed and false is returned.
                return fragment.onKeyDown(KeyEvent.KEYCODE_BACK);
            }
            return false;
        }

        @Override
        public void onPause() {
            if (fragment != null) {
                fragment.onPause();
            }
        }

        @Override
        public void onResume() {
            if (fragment != null) {
                fragment.onResume();
            }
        }

        @Override
        public void onDestroy() {
            if (fragment != null) {
                // Destroys the fragment first, then hides it with a committed transaction; errors
                // from the hide are swallowed.
                fragment.onDestroy();
            }
            if (fragment != null) {
                try {
                    if (fragmentManager == null) {
                        fragmentManager = ReflectHelper.getSupportFragmentManager(activity);
                    }
                    Object transaction = ReflectHelper.beginTransaction(fragmentManager);
                    ReflectHelper.hide(transaction, fragment);
                    ReflectHelper.commit(transaction);
                } catch (Throwable ignored) {
                }
            }
            // Clears the static slot only if it still holds this view's callback, so a newer
            // AppNewsView's callback is not removed.
            if (NewsPageActivity.callback == pageCallback) {
                NewsPageActivity.callback = null;
            }
        }
    }
}
