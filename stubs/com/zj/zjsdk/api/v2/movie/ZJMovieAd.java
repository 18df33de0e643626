// Stand-in for the host SDK's v2 movie ad: the plug-in's ad view extends it; the app shows it into a container
// and hears show/click/complete/close/render-failed through the interaction listener it sets.
package com.zj.zjsdk.api.v2.movie;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class ZJMovieAd {

    public abstract void show(Activity activity, ViewGroup container);

    public abstract void setInteractionListener(ZJMovieInteractionListener listener);
}
