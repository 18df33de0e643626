// Stand-in for the host SDK's com.zj.zjsdk.widget.LoadMoreRecyclerView (a support RecyclerView with a load-more footer in
// the host): a LinearLayout holding one item view per adapter position, kept in step by the adapter's notify calls as a
// RecyclerView is (inserted/removed items get/lose views, changed ones are bound again); loadMore() stands for the user
// scrolling to the end: the LoadMoreListener hears it, then not again until finishLoading().
package com.zj.zjsdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreRecyclerView extends LinearLayout {

    public ZjAdapter adapter;
    public LoadMoreListener loadMoreListener;
    public boolean loading;
    public final List<ZjDividerItemDecoration> decorations = new ArrayList<>();
    public final List<ZjViewHolder> holders = new ArrayList<>();

    public LoadMoreRecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setZjLayoutManager(ZjLinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation == 0 ? HORIZONTAL : VERTICAL);
    }

    public void addZjItemDecoration(ZjDividerItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setAdapter(ZjAdapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        removeAllViews();
        holders.clear();
        inserted(0, adapter.getItemCount());
    }

    public void finishLoading() {
        loading = false;
    }

    public void loadMore() {
        if (!loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    void inserted(int start, int count) {
        for (int p = start; p < start + count; p++) {
            ZjViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(p));
            holders.add(p, holder);
            addView(holder.itemView, p);
        }
        changed(start, count);
    }

    void removed(int start, int count) {
        for (int i = 0; i < count; i++) {
            holders.remove(start);
            removeViewAt(start);
        }
    }

    void changed(int start, int count) {
        for (int p = start; p < Math.min(start + count, holders.size()); p++) {
            adapter.onBindViewHolder(holders.get(p), p);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public abstract static class ZjAdapter {

        public LoadMoreRecyclerView recyclerView;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract void onBindViewHolder(ZjViewHolder holder, int position);

        public abstract ZjViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int start, int count) {
            if (recyclerView != null) recyclerView.inserted(start, count);
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            if (recyclerView != null) recyclerView.removed(start, count);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            if (recyclerView != null) recyclerView.changed(start, count);
        }
    }

    public static class ZjViewHolder {

        public final View itemView;

        public ZjViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
