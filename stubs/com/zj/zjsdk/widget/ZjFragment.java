// Stand-in for the host SDK's com.zj.zjsdk.widget.ZjFragment (a support Fragment in the host; a framework Fragment
// here): it instantiates the plug-in fragment body named by the argument "FTA", gives it this fragment as host
// (setHost) and forwards to it by reflection, the way a host reaches plug-in classes.
package com.zj.zjsdk.widget;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ZjFragment extends Fragment {

    public Object body;

    Object call(String name, Class<?>[] types, Object... args) {
        try {
            return body == null ? null : body.getClass().getMethod(name, types).invoke(body, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            body = Class.forName(getArguments().getString("FTA")).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        call("setHost", new Class<?>[]{Object.class}, this);
        call("readArguments", new Class<?>[]{Bundle.class}, getArguments());
        call("onCreate", new Class<?>[]{Bundle.class}, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (View) call("onCreateView", new Class<?>[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        call("onViewCreated", new Class<?>[]{View.class, Bundle.class}, view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        call("onSaveInstanceState", new Class<?>[]{Bundle.class}, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        call("onResume", new Class<?>[0]);
    }

    @Override
    public void onPause() {
        call("onPause", new Class<?>[0]);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        call("onDestroyView", new Class<?>[0]);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        call("onDestroy", new Class<?>[0]);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode) {
        return Boolean.TRUE.equals(call("onKeyDown", new Class<?>[]{int.class}, keyCode));
    }
}
