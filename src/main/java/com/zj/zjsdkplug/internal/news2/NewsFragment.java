/*
 * Shows a tabbed news channel in which each tab hosts a NewsListFragment for one configured page.
 * onCreateView builds a NewsPagerView and keeps its tab layout and pager, so it must run before
 * onViewCreated. onViewCreated then preloads native ads, builds one ZjFragment per entry of
 * AdConfigManager's pages map, and links the tabs to the pager. onResume and onPause report the
 * page lifecycle to AdConfigManager and add up the time shown. onResume also tries to load and
 * show an interstitial, at most once per configured interval.
 */
package com.zj.zjsdkplug.internal.news2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdk.widget.ZjFragmentPagerAdapter;
import com.zj.zjsdk.widget.ZjViewPager;
import com.zj.zjsdkplug.internal.feed.config.AdConfigManager;
import com.zj.zjsdkplug.internal.ad.nativead.cache.NativeAdLoader;
import com.zj.zjsdkplug.internal.base.BaseFragment;
import com.zj.zjsdkplug.internal.tab.ZjTabLayout;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;
import com.zj.zjsdkplug.internal.pager.NewsPagerView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 日报频道页面
 */
public class NewsFragment extends BaseFragment {

    public static final String TAG = "NewsFragment";

    /**
     * Set in onResume and subtracted from the current time in onPause to get how long this visit
     * lasted.
     */
    public long resumeTime;
    /**
     * Starts at 0, so the interval check passes on the first resume and the first interstitial can
     * load at once.
     */
    public long lastAdLoadTime;

    public ZjViewPager viewPager;

    public ZjTabLayout tabLayout;
    // 标题集合
    public LinkedList<String> pageTitles = null;
    // 页面集合
    public LinkedList<ZjFragment> fragments = null;

    public ZJInterstitialAd interstitialAd;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Fills native ad slot 0, which NewsListFragment.insertAd reads from when it places ads
        // into a list.
        loadNativeAd(view.getContext());

        // A LinkedHashMap iterates in insertion order, so the tabs follow the configured order.
        // Each key becomes a list's type id and each value becomes a tab title.
        LinkedHashMap<String, String> pages = AdConfigManager.getInstance().pages;
        pageTitles = new LinkedList<>();
        fragments = new LinkedList<>();
        for (Map.Entry<String, String> entry : pages.entrySet()) {
            pageTitles.add(entry.getValue());

            ZjFragment fragment = new ZjFragment();
            Bundle bundle = new Bundle();
            // FTA names the fragment class the ZjFragment hosts. MainFragment carries the page key
            // that NewsListFragment.readArguments stores as typeId.
            bundle.putString("FTA", NewsListFragment.class.getName());
            bundle.putString("MainFragment", entry.getKey());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Titles and fragments are added in the same loop, so position N in both lists refers to
        // the same page.
        viewPager.setAdapter(new ZjFragmentPagerAdapter(getFragmentManager()) {

            @Override
            public int absGetCount() {
                return fragments.size();
            }

            @Override
            public Object absGetItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence absGetPageTitle(int position) {
                return pageTitles.get(position);
            }

            @Override
            public void absDestroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });
        // Runs after the adapter is set, so the tabs are built from absGetPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NewsPagerView rootView = new NewsPagerView(inflater.getContext());
        tabLayout = rootView.getTabLayout();
        viewPager = rootView.getViewPager();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // Marks the start of this visit so onPause can compute the stay duration.
        resumeTime = System.currentTimeMillis();

        AdConfigManager.getInstance().onPageResume();

        // 加载插屏广告
        loadInterstitialAd();
    }

    @Override
    public void onPause() {
        AdConfigManager.getInstance().onPagePause();
        // The elapsed time since onResume is added, so repeated resume/pause pairs add up.
        AdConfigManager.getInstance().addStayDuration(System.currentTimeMillis() - resumeTime);
    }

    /**
     * 加载插屏广告
     */
    public final void loadInterstitialAd() {

        // An empty or null interstitial id turns interstitials off entirely.
        if (TextUtils.isEmpty(AdConfigManager.getInstance().interstitialAdId)) {
            return;
        }

        try {
            // Checks at runtime that the interstitial class can be loaded; if it cannot, the
            // method returns without loading.
            Class.forName(ZJInterstitialAd.class.getName());
        } catch (Throwable ignore) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // For example, a 3-minute setting gives 180000 ms, and a load starts only when more than
        // 180000 ms have passed since the last load request.
        long interstitialIntervalTime = AdConfigManager.getInstance().interstitialIntervalMinutes * 60 * 1000L;
        if (lastAdLoadTime + interstitialIntervalTime < currentTime) {
            Context context = getContext();
            // Loading needs a live Activity; a finishing or non-Activity context skips this
            // attempt.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                ZJInterstitialAd.loadAd((Activity) context, AdConfigManager.getInstance().interstitialAdId, false, new ZJInterstitialAdLoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull ZJInterstitialAd ad) {
                        interstitialAd = ad;

                        // Checked again on callback, because the Activity may have started
                        // finishing while the ad was loading.
                        Context context = getContext();
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            try {
                                interstitialAd.show((Activity) context);
                            } catch (Throwable e) {
                                Logger.e(TAG, "ad error", e);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String message) {
                        Logger.i(TAG, "ad error: " + code + "-" + message);
                    }
                });
                // Stamped when the request is issued rather than when it succeeds, so a failed
                // load still counts toward the interval.
                lastAdLoadTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 加载信息流广告
     */
    public final void loadNativeAd(Context context) {
        // Prefers the given context and falls back to the fragment's own context; without an
        // Activity, no ads are preloaded.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Context hostContext = getContext();
            if (hostContext instanceof Activity) {
                activity = (Activity) hostContext;
            }
        }
        if (activity != null) {
            //设置间隔大小，密度(适配全面屏，减20左右的边距)
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenWidthDp = ScreenUtils.px2dp(context, screenWidth);
            // The width is the screen width in dp minus 20; for example, a 360 dp result requests
            // ads 340 wide. The height is passed as 0.
            ZjSize zjSize = new ZjSize(screenWidthDp - 20, 0);
            NativeAdLoader.load(0, activity, AdConfigManager.getInstance().nativeAdId, zjSize, 5);
        }
    }

}
