/*
 * Hosts a WapView inside a FrameLayout that is built once and forwards the view's reward and
 * status events to one static callback. readArguments must run before onCreateView, because
 * createWapView reads wapId and wapKey when the container is first built. onViewCreated then
 * starts loading with requestData. Pause, resume, destroy and back-key events go to the WapView
 * when one exists, and onDestroyView empties the container and detaches it from its parent.
 */
package com.zj.zjsdkplug.internal.z;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.sealh.wapsdk.WapView;
import cn.sealh.wapsdk.listener.WapRewardListener;
import cn.sealh.wapsdk.listener.WapStatusListener;
import com.zj.zjsdkplug.internal.base.BaseFragment;

public class WapViewFragment extends BaseFragment {

    public static final String WAP_ID_KEY = "9526";
    public static final String WAP_KEY_KEY = "9527";


    @Override
    public boolean onKeyDown(int keyCode) {
        // Only the back key goes to the WapView, and its return value says whether the view
        // handled the press. Any other key, or a missing view, yields false.
        if (wapView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            return wapView.onBackPressed();
        }
        return false;
    }

    public WapView wapView;
    public FrameLayout container;
    public String wapId;
    public String wapKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept across view recreations, so the WapView is created only on the
        // first call, while the container is still null.
        if (this.container == null) {
            this.container = new FrameLayout(getHostContext());
            createWapView();
        }
        return this.container;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (wapView != null) {
            wapView.requestData();
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A missing key gives an empty string rather than null.
        wapId = bundle.getString(WAP_ID_KEY, "");
        wapKey = bundle.getString(WAP_KEY_KEY, "");
    }


    @Override
    public void onDestroy() {
        if (wapView != null) {
            wapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        // The kept container is emptied and removed from its old parent, so a later onCreateView
        // can return the same instance.
        container.removeAllViews();
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    @Override
    public void onPause() {
        if (wapView != null) {
            wapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (wapView != null) {
            wapView.onResume();
        }
    }

    public final void createWapView() {
        wapView = new WapView(getHostContext(), wapId, wapKey, new WapRewardListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        }, new WapStatusListener() {
            @Override
            public void loadDataError() {
                if (callback != null) {
                    // A data-load failure reuses onError with the fixed code 990003 instead of
                    // having a callback method of its own.
                    callback.onError(990003, "获取数据失败,请稍后重试");
                }
            }

            @Override
            public void onTitleChanged(String title) {
                if (callback != null) {
                    callback.onTitleChanged(title);
                }
            }
        });
        // When called from onCreateView the container already exists, so the new view is put in it
        // here. If called before any container exists, the view is only built.
        if (container != null) {
            container.removeAllViews();
            container.addView(wapView);
        }
    }

    public interface WapCallback {
        void onTitleChanged(String title);

        void onError(int code, String msg);

        void onSuccess();
    }

    /**
     * The field is static, so every instance shares one callback, and each event is dropped while
     * it is null.
     */
    public static WapCallback callback;
}
