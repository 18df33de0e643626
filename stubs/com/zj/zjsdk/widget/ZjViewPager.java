// Stand-in for the host SDK's com.zj.zjsdk.widget.ZjViewPager (a support ViewPager in the host): a FrameLayout showing
// the adapter's current page, its ZjFragment added (then shown/hidden) through the adapter's fragment manager; no swiping.
package com.zj.zjsdk.widget;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ZjViewPager extends FrameLayout {

    public ZjFragmentPagerAdapter adapter;
    public int currentItem = -1;

    public ZjViewPager(Context context) {
        super(context);
        setId(View.generateViewId());
    }

    public void setAdapter(ZjFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = -1;
        if (adapter != null && adapter.absGetCount() > 0) {
            setCurrentItem(0);
        }
    }

    public ZjFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (item == currentItem || item < 0 || item >= adapter.absGetCount()) {
            return;
        }
        FragmentTransaction tx = adapter.fragmentManager.beginTransaction();
        if (currentItem >= 0) {
            tx.hide((Fragment) adapter.absGetItem(currentItem));
        }
        Fragment page = (Fragment) adapter.absGetItem(item);
        if (page.isAdded()) {
            tx.show(page);
        } else {
            tx.add(getId(), page);
        }
        tx.commitAllowingStateLoss();
        currentItem = item;
    }
}
