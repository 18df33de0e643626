// Stand-in for the ZJ task SDK (com.zj.task) (not served): the version; init records the app id, code id and media id
// and answers on the main looper (an empty code id fails, as com.zj.stub.StubAds says); the three task pages
// (CPA offers, CPL games, the user's history) are plain framework Fragments showing the page's name.
package com.zj.task;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.stub.StubAds;

public class ZJTaskSDK {
    public static String appId;
    public static String codeId;
    public static String mediaId;

    public static String getSDKVersion() {
        return "1.0.8";
    }

    public interface InitListener {
        void onSuccess();

        void onError(int code, String msg);
    }

    public static void init(Context context, String appId, String codeId, String mediaId, final InitListener listener) {
        ZJTaskSDK.appId = appId;
        ZJTaskSDK.codeId = codeId;
        ZJTaskSDK.mediaId = mediaId;
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public static Fragment getCPAFragment(Activity activity) {
        return TaskFragment.of("cpa");
    }

    public static Fragment getCPLFragment(Activity activity) {
        return TaskFragment.of("cpl");
    }

    public static Fragment getHistoryFragment(Activity activity) {
        return TaskFragment.of("history");
    }

    /** A task page: its view is a text naming the page ("cpa", "cpl", "history"). */
    public static class TaskFragment extends Fragment {
        static TaskFragment of(String page) {
            TaskFragment f = new TaskFragment();
            Bundle args = new Bundle();
            args.putString("page", page);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(getArguments().getString("page"));
            return text;
        }
    }
}
