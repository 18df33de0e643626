// Stand-in for the host SDK's com.zj.zjsdk.widget.ZjLinearLayoutManager (a support LinearLayoutManager in the host):
// the orientation (0 horizontal, 1 vertical) a LoadMoreRecyclerView lays its items out in.
package com.zj.zjsdk.widget;

import android.content.Context;

public class ZjLinearLayoutManager {

    public final int orientation;
    public final boolean reverseLayout;

    public ZjLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
