package com.zj.zjsdkplug.internal.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.zjsdk.widget.ZjFragmentPagerAdapter;
import com.zj.zjsdk.widget.ZjViewPager;
import com.zj.zjsdkplug.internal.util.ScreenUtils;

/**
 * 频道标签栏：每页一个标题，点击切换宿主 ZjViewPager 的页面
 */
public class ZjTabLayout extends HorizontalScrollView {

    public final LinearLayout tabs;
    public ZjViewPager viewPager;

    public ZjTabLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs);
    }

    public void setupWithViewPager(ZjViewPager pager) {
        viewPager = pager;
        tabs.removeAllViews();
        ZjFragmentPagerAdapter adapter = pager.getAdapter();
        int padding = ScreenUtils.dp2px(getContext(), 12);
        for (int i = 0; adapter != null && i < adapter.absGetCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.absGetPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    select(position);
                }
            });
            tabs.addView(tab);
        }
        select(pager.getCurrentItem());
    }

    public void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.RED : Color.DKGRAY);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
