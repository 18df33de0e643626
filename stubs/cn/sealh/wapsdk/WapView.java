// Stand-in for the sealh wap SDK (not served): the content view. requestData() shows a plain View; on the main looper it
// reports the title and success, or loadDataError when the key (position) is empty.
package cn.sealh.wapsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sealh.wapsdk.listener.WapRewardListener;
import cn.sealh.wapsdk.listener.WapStatusListener;

public class WapView extends FrameLayout {

    public final String id, key;
    final WapRewardListener reward;
    final WapStatusListener status;

    public WapView(Context context, String id, String key, WapRewardListener reward, WapStatusListener status) {
        super(context);
        this.id = id;
        this.key = key;
        this.reward = reward;
        this.status = status;
    }

    public void requestData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (key == null || key.isEmpty()) {
                    status.loadDataError();
                    return;
                }
                TextView content = new TextView(getContext());
                content.setText("wap " + key);
                addView(content);
                status.onTitleChanged("wap " + key);
                reward.onSuccess();
            }
        });
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
