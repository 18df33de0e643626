// Stand-in for the host SDK's com.zj.zjsdk.widget.ZjDividerItemDecoration (a support DividerItemDecoration in the host):
// a divider between a LoadMoreRecyclerView's items, kept as given.
package com.zj.zjsdk.widget;

import android.content.Context;

public class ZjDividerItemDecoration {

    public final int orientation;

    public ZjDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }
}
