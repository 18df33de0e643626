// Stand-in for the CSJ (Pangle China) ad SDK (not served): the dislike (close) callbacks of a template ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
