package com.zj.zjsdkplug.internal.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 插件页面片段：宿主的 ZjFragment 按参数 "FTA" 创建它，setHost(宿主片段) 后依次调用
 * readArguments、onCreate、onCreateView、onViewCreated 等生命周期方法
 */
public abstract class BaseFragment {

    public Object host;

    public void setHost(Object host) {
        this.host = host;
    }

    public final Object callHost(String name) {
        try {
            return host.getClass().getMethod(name).invoke(host);
        } catch (Throwable th) {
            Logger.warn("BaseFragment", name, th);
            return null;
        }
    }

    public Context getContext() {
        return (Context) callHost("getContext");
    }

    /** 宿主的Activity（用于创建视图） */
    public Context getHostContext() {
        return (Context) callHost("getActivity");
    }

    /** 宿主片段的子 FragmentManager（类型由宿主决定） */
    public Object getFragmentManager() {
        return callHost("getChildFragmentManager");
    }

    public void readArguments(Bundle arguments) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public boolean onKeyDown(int keyCode) {
        return false;
    }
}
