// Stand-in for the Baidu ad SDK (not served): the CPU content view (news channel). requestData() shows a plain View
// with the channel's content on the main looper; an empty app id fails through loadDataError.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.stub.StubAds;

public class CpuAdView extends FrameLayout {

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String msg);
    }

    public final String appsid;
    public final int channelId;
    final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param, CpuAdViewInternalStatusListener listener) {
        super(context);
        this.appsid = appsid;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void requestData() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (appsid == null || appsid.isEmpty()) {
                    listener.loadDataError("no content: empty app id");
                    return;
                }
                TextView content = new TextView(getContext());
                content.setText("news channel " + channelId);
                addView(content);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
