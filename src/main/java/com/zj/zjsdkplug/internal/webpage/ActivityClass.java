package com.zj.zjsdkplug.internal.webpage;

import android.os.Bundle;

import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 全屏显示一个插件片段的页面（ZjExtActivity 的 "TA"）：Intent 参数（含 "FTA"）交给 ZjFragment，放进 Activity 的内容区；
 * 返回键先交给片段
 */
public class ActivityClass extends LifeCycleDelegate {

    public static final String TAG = "ActivityClass";

    public ZjFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int theme = getActivity().getIntent().getIntExtra(ActivityLauncher.THEME, 0);
        if (theme != 0) {
            getActivity().setTheme(theme);
        }
        fragment = new ZjFragment();
        fragment.setArguments(getActivity().getIntent().getExtras());
        try {
            bindFragment(fragment, android.R.id.content);
        } catch (Throwable e) {
            Logger.warn(TAG, "bindFragment error", e);
            getActivity().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return fragment != null && fragment.onKeyDown(keyCode);
    }
}
