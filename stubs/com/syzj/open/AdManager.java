// Stand-in for the syzj (JjSdk) SDK (not served): the incentive ad load callbacks.
package com.syzj.open;

public class AdManager {

    public interface IncentiveAdListener {
        void onError(int code, String message);

        void onLoaded(IncentiveAd ad);
    }
}
