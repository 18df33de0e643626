// Stand-in for the host SDK's com.zj.zjsdk.widget.ZjFragmentPagerAdapter (a support FragmentPagerAdapter in the host):
// the pages (ZjFragments) a ZjViewPager shows, added through the fragment manager it is given (a host fragment's child one).
package com.zj.zjsdk.widget;

import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class ZjFragmentPagerAdapter {

    public final FragmentManager fragmentManager;

    public ZjFragmentPagerAdapter(Object fragmentManager) {
        this.fragmentManager = (FragmentManager) fragmentManager;
    }

    public abstract int absGetCount();

    public abstract Object absGetItem(int position);

    public abstract CharSequence absGetPageTitle(int position);

    public abstract void absDestroyItem(ViewGroup container, int position, Object object);
}
