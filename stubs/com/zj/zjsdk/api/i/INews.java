// Stand-in for the host SDK's com.zj.zjsdk.api.i.INews: the news task the plug-in hands to the host, which calls it.
package com.zj.zjsdk.api.i;

public interface INews {
    void setUserId(String userId);

    /** Embeds the content in the fragment container with this id (fm: the host's FragmentManager, or null). */
    void loadAd(int containerId, Object fm);

    /** Opens the content full screen. */
    void loadAd();

    void hideAd();

    boolean onBackPressed();

    void onPause();

    void onResume();

    void onDestroy();
}
