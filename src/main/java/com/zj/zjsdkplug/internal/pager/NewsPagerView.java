package com.zj.zjsdkplug.internal.pager;

import android.content.Context;
import android.widget.LinearLayout;

import com.zj.zjsdk.widget.ZjViewPager;
import com.zj.zjsdkplug.internal.tab.ZjTabLayout;

/**
 * 日报频道页面的视图：上方标签栏，下方宿主的 ZjViewPager
 */
public class NewsPagerView extends LinearLayout {

    public final ZjTabLayout tabLayout;
    public final ZjViewPager viewPager;

    public NewsPagerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tabLayout = new ZjTabLayout(context);
        viewPager = new ZjViewPager(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ZjTabLayout getTabLayout() {
        return tabLayout;
    }

    public ZjViewPager getViewPager() {
        return viewPager;
    }
}
