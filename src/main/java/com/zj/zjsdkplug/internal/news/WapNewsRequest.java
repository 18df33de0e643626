/*
 * Provides an INews view backed by the external wap SDK, with the same request flow as the in-app
 * variant plus a check that the SDK is on the classpath. WapNewsView offers three display paths: a
 * ZjFragment hosting WapViewFragment in a container via reflective transactions, a WapView built
 * directly into a given ViewGroup, and a full-screen web view opened through the WapManager
 * singleton. All three require a non-empty user id. Lifecycle calls go to the WapView when one
 * exists and otherwise to the fragment; the fragment path reports results through a static
 * callback slot on WapViewFragment.
 */
package com.zj.zjsdkplug.internal.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.WapView;
import cn.sealh.wapsdk.listener.WapRewardListener;
import cn.sealh.wapsdk.listener.WapStatusListener;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjNewsTitleListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.ad.AdBase2;
import com.zj.zjsdkplug.internal.callback.AdCallbackImpl;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.z.WapViewFragment;
import com.zj.zjsdkplug.internal.webpage.ReflectHelper;

public class WapNewsRequest extends BaseNewsRequest implements AdLoadCallback<INews> {

    public static final String TAG = "-1403";

    /**
     * Null until requestData succeeds; getAds returns whatever is held here.
     */
    public WapNewsView view;

    public WapNewsRequest(Activity activity, AdCallbackImpl callback, String placementId, AdSlot2 request, ZjNewsListener listener) {
        super(activity, callback, placementId, request, listener);
    }

    @Override
    public void requestData() {
        try {
            // Probes for the wap SDK before touching WapNewsView, whose code links against that
            // SDK's classes; if the class is absent the request fails with 992005 and no view is
            // built.
            Class.forName("cn.sealh.wapsdk.WapManager");
        } catch (ClassNotFoundException e) {
            Logger.warn(TAG, "未检测到WapManager", e);
            callback.onError(adRequest, 992005, "适配器错误", false);
            return;
        }
        // Same activity check as the in-app variant: a collected or finishing activity fails the
        // request with 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            callback.onError(adRequest, 992012, "Activity为空或Finished", false);
            return;
        }
        try {
            // The constructor only stores fields; the SDK is first used when one of the loadAd
            // paths runs.
            view = new WapNewsView(activityRef.get(), listener, placementId, adRequest);
            callback.onAdLoaded(adRequest, this);
            return;
        } catch (Throwable e) {
            Logger.error(TAG, "WapManager error", e);
            callback.onError(adRequest, 992002, TAG + "_" + e.getClass().getSimpleName(), true);
        }
    }

    @Override
    public INews getAds() {
        return view;
    }

    /**
     * Holds either a fragment or a directly created WapView; once loadAd(ViewGroup) sets wapView,
     * it takes priority in hideAd, onBackPressed, onPause, onResume and onDestroy.
     */
    public static class WapNewsView extends AdBase2 implements INews {

        public final Activity activity;
        public final ZjNewsListener listener;
        public final AdSlot2 adRequest;
        public ZjFragment fragment;
        /**
         * Typed as View and cast to WapView at each use; onDestroy clears it only when the
         * WapView's own destroy succeeds.
         */
        public View wapView;
        /**
         * Guards the add step so the fragment is added only on the first bindAndShow; later calls
         * only show and attach it.
         */
        public boolean initialized;
        public Object fragmentManager;
        /**
         * The callback this view last installed in WapViewFragment's static slot, kept so
         * onDestroy can clear the slot only while it is still this one.
         */
        public WapViewFragment.WapCallback wapCallback;

        public WapNewsView(Activity activity, ZjNewsListener listener, String adId, AdSlot2 adRequest) {
            super(adId, 10);
            this.activity = activity;
            this.listener = listener;
            this.adRequest = adRequest;
        }

        @Override
        public void setUserId(String userId) {
            // Null or empty ids are ignored, keeping any id already on the slot.
            if (StringUtils.isNotEmpty(userId)) {
                adRequest.userId = userId;
            }
        }

        @Override
        public void loadAd(int containerId, Object fm) {
            // Checked before any fragment work, so nothing is created or bound when the id is
            // missing.
            if (TextUtils.isEmpty(adRequest.userId)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
                return;
            }
            // A fresh Bundle is built on every call, but it reaches the fragment only when the
            // fragment is first created, so a later user id change doesn't update an existing
            // fragment.
            Bundle args = new Bundle();
            args.putString("FTA", WapViewFragment.class.getName());
            args.putString("9526", adRequest.userId);
            args.putString("9527", adRequest.posId);
            if (fragment == null) {
                fragment = new ZjFragment();
                fragment.setArguments(args);
            }
            try {
                bindAndShow(containerId, fm);
                // The callback is installed only after bindAndShow returns without throwing; if it
                // throws, the catch below reports 992002 and this call registers no callback.
                WapViewFragment.callback = wapCallback = new WapViewFragment.WapCallback() {
                    @Override
                    public void onSuccess() {
                        notifySuccess(adRequest);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // Clearing the slot here delivers success at most once through it; errors
                        // and title changes leave the slot in place.
                        WapViewFragment.callback = null;
                    }
                    @Override
                    public void onError(int code, String message) {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(code, message));
                        }
                    }
                    @Override
                    public void onTitleChanged(String title) {
                        // Title updates reach only listeners that also implement
                        // ZjNewsTitleListener; plain listeners get nothing.
                        if (listener != null && listener instanceof ZjNewsTitleListener) {
                            ((ZjNewsTitleListener) listener).onTitleChanged(title);
                        }
                    }
                };
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992002, TAG + "_" + e.getClass().getSimpleName()));
                }
            }
        }

        // Hosts the fragment in the given container object, or in one resolved from the activity when none is given.
        public final void bindAndShow(int containerId, Object fm) throws Throwable {
            // Without an explicit manager the activity must be an instance of the reflected
            // FragmentActivity class; if that class was not resolved the check is skipped. On a
            // mismatch 993007 is reported and nothing is added.
            if (fm == null && ReflectHelper.fragmentActivityClass != null && !ReflectHelper.fragmentActivityClass.isInstance(activity)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(993007, activity.getClass().getName()+" not instance of "+ReflectHelper.fragmentActivityClass));
                }
                return;
            }
            if (fm == null) {
                fm = fragmentManager = ReflectHelper.getSupportFragmentManager(activity);
            } else {
                this.fragmentManager = fm;
            }
            // Add happens once, then show, attach and commit; executePendingTransactions runs the
            // commit immediately, here through the field, which at this point holds the same
            // manager as fm.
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
            ReflectHelper.executePendingTransactions(fragmentManager);
        }

        /**
         * Skips fragments entirely: builds a WapView with a reward listener and a status listener,
         * puts it in the container if one is given and starts its data request; with a null
         * container the view is still created and requests data, but it is attached nowhere.
         */
        public void loadAd(ViewGroup container) {
            if (TextUtils.isEmpty(adRequest.userId)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
                return;
            }
            try {
                wapView = new WapView(activity,
                        adRequest.userId,
                        adRequest.posId,
                        new WapRewardListener() {
                            @Override
                            public void onSuccess() {
                                // Exceptions thrown by the listener's onSuccess are swallowed on
                                // this path only; the other paths let them propagate.
                                notifySuccess(adRequest);
                                if (listener != null) {
                                    try {
                                        listener.onSuccess();
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                            @Override
                            public void onError(int code, String message) {
                                if (listener != null) {
                                    listener.onZjAdError(new ZjAdError(code, message));
                                }
                            }
                        },
                        new WapStatusListener() {
                            @Override
                            public void onTitleChanged(String title) {
                                if (listener != null && listener instanceof ZjNewsTitleListener) {
                                    ((ZjNewsTitleListener) listener).onTitleChanged(title);
                                }
                            }
                            @Override
                            public void loadDataError() {
                                if (listener != null) {
                                    // A status-level data failure is always reported as 990003,
                                    // whatever caused it.
                                    listener.onZjAdError(new ZjAdError(990003, "获取数据失败,请稍后重试"));
                                }
                            }
                        });
                if (container != null) {
                    // Existing children are removed first so the container holds only this
                    // WapView.
                    container.removeAllViews();
                    container.addView(wapView);
                }
                ((WapView) wapView).requestData();
            } catch (Throwable e) {
                // Any Throwable while building, attaching or starting the view, including a
                // missing SDK class, becomes 993002 tagged with the exception's class name.
                Logger.warn(TAG, "requestData error", e);
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(993002, TAG + "_" + e.getClass().getSimpleName()));
                }
            }
        }

        @Override
        public void loadAd() {
            if (TextUtils.isEmpty(adRequest.userId)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
                return;
            }
            try {
                // Hands display to the SDK's own web view; no status listener is supplied here, so
                // a ZjNewsTitleListener receives no title updates on this path.
                WapManager.getInstance().openWebView(activity,
                        adRequest.userId,
                        adRequest.posId,
                        new WapRewardListener() {
                            @Override
                            public void onSuccess() {
                                notifySuccess(adRequest);
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                            @Override
                            public void onError(int code, String message) {
                                if (listener != null) {
                                    listener.onZjAdError(new ZjAdError(code, message));
                                }
                            }
                        });
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(993002, TAG + "_" + e.getClass().getSimpleName()));
                }
            }
        }

        @Override
        public void hideAd() {
            // With a WapView present, hiding clears the whole parent ViewGroup, not just the
            // WapView, and then destroys the view, so showing it again needs a new
            // loadAd(ViewGroup); if it has no parent nothing happens, and the fragment branch is
            // skipped either way.
            if (wapView != null) {
                try {
                    ViewParent parent = wapView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                        onDestroy();
                    }
                } catch (Throwable e) {
                    Logger.warn(TAG, "hideAd error", e);
                }
                return;
            }
            if (fragment != null) {
                try {
                    // Resolved lazily when bindAndShow never stored a manager; any reflection
                    // failure is swallowed.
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
            if (wapView != null) {
                try {
                    // The WapView's own back handling decides the result; if it throws, the error
                    // is logged and false is returned.
                    return ((WapView) wapView).onBackPressed();
                } catch (Throwable e) {
                    Logger.warn(TAG, "WapView.onBackPressed error", e);
                }
            } else if (fragment != null) {
                return fragment.onKeyDown(KeyEvent.KEYCODE_BACK);
            }
            return false;
        }

        @Override
        public void onPause() {
            if (wapView != null) {
                // When a WapView exists only it is paused, even if a fragment also exists.
                try {
                    ((WapView) wapView).onPause();
                } catch (Throwable e) {
                    Logger.warn(TAG, "WapView.onPause error", e);
                }
                return;
            }
            if (fragment != null) {
                fragment.onPause();
            }
        }

        @Override
        public void onResume() {
            if (wapView != null) {
                // Mirrors onPause: the WapView first, the fragment only when there is no WapView.
                try {
                    ((WapView) wapView).onResume();
                } catch (Throwable e) {
                    Logger.warn(TAG, "WapView.onResume error", e);
                }
                return;
            }
            if (fragment != null) {
                fragment.onResume();
            }
        }

        @Override
        public void onDestroy() {
            if (wapView != null) {
                try {
                    ((WapView) wapView).onDestroy();
                    // Reached only if destroy didn't throw; a throwing destroy leaves the
                    // reference set.
                    wapView = null;
                } catch (Throwable e) {
                    Logger.warn(TAG, "WapView.onDestroy error", e);
                }
            } else if (fragment != null) {
                fragment.onDestroy();
            }
            try {
                // Class.forName guards against the SDK being absent; detach is attempted on every
                // destroy, whichever display path was used, and any failure is ignored.
                Class.forName("cn.sealh.wapsdk.WapManager");
                WapManager.detach();
            } catch (Throwable ignored) {
            }
            // Clears the static slot only if it still holds this view's callback, leaving a newer
            // view's callback in place.
            if (WapViewFragment.callback == wapCallback) {
                WapViewFragment.callback = null;
            }
        }
    }
}
