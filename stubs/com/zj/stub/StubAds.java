// Shared by the ad-network stand-ins (none of them is served): the one behaviour of DESIGN.md for every network.
// A load with a non-empty code id succeeds, an empty one fails; callbacks run on the main looper; the price (eCPM)
// is the number after the last '-' of the code id; a shown ad is a View with a close button.
package com.zj.stub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubAds {

    public static final int NO_AD = 40020;
    public static final String NO_AD_MSG = "no ad: empty code id";

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Posts onLoaded when the code id is non-empty, else onFailed. */
    public static void load(String codeId, Runnable onLoaded, Runnable onFailed) {
        post(codeId == null || codeId.isEmpty() ? onFailed : onLoaded);
    }

    public static int price(String codeId) {
        try {
            return Integer.parseInt(codeId.substring(codeId.lastIndexOf('-') + 1));
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * The ad's view: clicking it runs onClick; its only child, the close button, runs onClose.
     */
    public static FrameLayout adView(Context context, final Runnable onClick, final Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setContentDescription("ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        View close = new View(context);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(48, 48));
        return ad;
    }

    /**
     * Feed and banner ads: the ad's view as adView(...) makes it, which runs onShow (the exposure) once it is
     * attached to a window, i.e. when the app has put it on screen.
     */
    public static FrameLayout adView(Context context, Runnable onShow, Runnable onClick, Runnable onClose) {
        return adView(new FrameLayout(context), onShow, onClick, onClose);
    }

    /** The same for an SDK whose ad object is itself a view: gives ad the close child, the click and the exposure. */
    public static <V extends ViewGroup> V adView(V ad, final Runnable onShow, final Runnable onClick, final Runnable onClose) {
        ad.setContentDescription("ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        View close = new View(ad.getContext());
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        ad.addView(close, new ViewGroup.LayoutParams(48, 48));
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return ad;
    }

    /** A full-screen ad (it puts no view in the app's container): click() and close() stand for the user's taps. */
    public interface FullScreen {
        void click();

        void close();
    }

    /** The full-screen ad shown last: the tests and the example tap it. */
    public static volatile FullScreen shown;

    /** Every bid result any stand-in ad received, in order. */
    public static final List<String> bids = new CopyOnWriteArrayList<>();

    /** A bid result an ad object received, "win:..." or "loss:..." with the SDK call's values; also logged in bids. */
    public static String bid(boolean win, Object... values) {
        StringBuilder sb = new StringBuilder(win ? "win" : "loss");
        for (Object v : values) {
            sb.append(':').append(v);
        }
        bids.add(sb.toString());
        return sb.toString();
    }
}
