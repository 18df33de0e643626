// Stand-in for the host SDK's v1 search ad com.zj.zjsdk.ad.ZjSearchAd: ISearch is what the plug-in's search ad
// implements for the host, InteractionListener what the app hears (search finished, page closed, show error).
package com.zj.zjsdk.ad;

import android.app.Activity;

public class ZjSearchAd {

    public interface ISearch {
        void setExtra(String extra);

        void setInteractionListener(InteractionListener listener);

        void show(Activity activity);
    }

    public interface InteractionListener {
        void onClose();

        void onFinish();

        void onShowError(ZjAdError error);
    }
}
