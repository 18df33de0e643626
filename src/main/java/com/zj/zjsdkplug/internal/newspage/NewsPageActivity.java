package com.zj.zjsdkplug.internal.newspage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.zj.zjsdkplug.internal.base.BaseFragment;

/**
 * 资讯任务的内容页（宿主 ZjFragment 按 "FTA" 运行的片段）：参数 9525 百度内容 appsid、9526 频道（content_type）；
 * 页面可见累计 content_time(9528) × content_page(9529) 秒后 callback.onSuccess，内容加载失败 onError
 */
public class NewsPageActivity extends BaseFragment {

    public static NewsPageCallback callback;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public String appId, channel;
    public long readMillis, targetMillis;
    public boolean done;
    public CpuAdView cpuAdView;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            readMillis += 1000;
            if (readMillis < targetMillis) {
                handler.postDelayed(this, 1000);
            } else if (!done) {
                done = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    };

    @Override
    public void readArguments(Bundle args) {
        appId = args.getString("9525");
        channel = args.getString("9526");
        targetMillis = 1000L * args.getInt("9528", 45) * args.getInt("9529", 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int channelId;
        try {
            channelId = Integer.parseInt(channel);
        } catch (Throwable e) {
            channelId = 1022; // 推荐频道
        }
        CpuAdView view = new CpuAdView(getHostContext(), appId, channelId, new CPUWebAdRequestParam.Builder().build(),
                new CpuAdView.CpuAdViewInternalStatusListener() {
                    @Override
                    public void loadDataError(String msg) {
                        if (callback != null) {
                            callback.onError(990003, msg);
                        }
                    }
                });
        view.requestData();
        cpuAdView = view;
        return view;
    }

    @Override
    public void onResume() {
        if (!done) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(tick);
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
    }

    public interface NewsPageCallback {
        void onSuccess();

        void onError(int code, String message);
    }
}
