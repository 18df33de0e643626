/*
 * Shows one tab's paged article list and mixes native ads into it. readArguments stores the page
 * key as typeId, and onCreateView builds a LoadMoreRecyclerView whose adapter shares the items
 * list, then calls refresh. requestNews sends type_id, page and a limit of 20 through
 * MainExecutor. parseResponse extracts data.MyData, and onSuccess appends the valid articles,
 * advances page and inserts at most one cached native ad. Scrolling to the end calls requestNews
 * again for the next page, and the adapter adds a loading footer after the last item.
 */
package com.zj.zjsdkplug.internal.news2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.widget.LoadMoreRecyclerView;
import com.zj.zjsdk.widget.ZjDividerItemDecoration;
import com.zj.zjsdk.widget.ZjLinearLayoutManager;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.detail.NewsDetailPage;
import com.zj.zjsdkplug.internal.ad.nativead.cache.NativeAdLoader;
import com.zj.zjsdkplug.internal.feed.config.AdConfigManager;
import com.zj.zjsdkplug.internal.model.NewsArticle;
import com.zj.zjsdkplug.internal.item.LoadingView;
import com.zj.zjsdkplug.internal.item.NewsItemView;
import com.zj.zjsdkplug.internal.task.executor.MainExecutor;
import com.zj.zjsdkplug.internal.task.executor.ResponseCallback;
import com.zj.zjsdkplug.internal.request.JsonRequest;
import com.zj.zjsdkplug.internal.base.BaseFragment;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringCodec;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 具体的新闻列表页面
 */
public class NewsListFragment extends BaseFragment {

    public static final String TAG = "MainFragment";

    public NewsAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    /**
     * The same list instance is held by NewsAdapter, so every change here must be followed by a
     * matching notify call on the adapter.
     */
    public final List<NewsItem> items = new LinkedList<>();
    public String typeId;
    /**
     * 1-based page number of the next request. It advances only after a successful response whose
     * parsing reaches the increment.
     */
    public int page = 1;

    @Override
    public void readArguments(Bundle arguments) {
        // Falls back to an empty string when no page key was supplied.
        typeId = arguments.getString("MainFragment", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new LoadMoreRecyclerView(inflater.getContext());
        //设置间隔大小
        int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, inflater.getContext().getResources().getDisplayMetrics());
        recyclerView.setPadding(dp10,0,dp10,0);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setZjLayoutManager(new ZjLinearLayoutManager(inflater.getContext(), 1, false));
        recyclerView.addZjItemDecoration(new ZjDividerItemDecoration(inflater.getContext(), 1));
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the current value of page, which already points past the last page
                // loaded.
                requestNews();
            }
        });
        adapter = new NewsAdapter(items);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached, so later insert notifications reach a bound
        // adapter.
        refresh();
        return recyclerView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 刷新
     */
    public final void refresh() {
        if (items.size() > 0 && adapter != null) {
            // The count is taken before clearing, because notifyItemRangeRemoved needs the number
            // of rows that were removed.
            int removedCount = items.size();
            items.clear();
            adapter.notifyItemRangeRemoved(0, removedCount);
        }
        // Resets paging so the reload starts again from the first page.
        page = 1;
        requestNews();
    }

    /**
     * 执行一次网络请求
     */
    public final void requestNews() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", typeId);
        params.put("page", page);
        params.put("limit", 20);

        // The decoded address keeps its path, but its scheme and host (matched by ^\w+://[^/]+)
        // are replaced by the configured server URL.
        JsonRequest<JSONArray> request = new JsonRequest<JSONArray>("news-list", 1,
                StringCodec.decode("aHR0cDovL25ld3MuZmxpZHVvLmNuL2FwaS92Mi9uZXdzX2xpc3Q=").replaceFirst("^\\w+://[^/]+", AppContext.getInstance().getServerUrl()), params, 1,
                new ResponseCallback<JSONArray>() {

                    @Override
                    public void onFailure(int requestCode, String message, @Nullable Throwable e) {
                        Logger.i(TAG, "request fail: " + requestCode + "-" + message);

                        // page is left unchanged, so the next load-more retries the same page.
                        recyclerView.finishLoading();
                    }

                    @Override
                    public void onSuccess(JSONArray data) {
                        try {
                            List<NewsItem> newItems = new LinkedList<>();
                            // Entries that are not JSON objects, or whose article reports itself
                            // invalid, are skipped without an error.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject articleJson = data.optJSONObject(i);
                                if (articleJson != null) {
                                    NewsArticle article = new NewsArticle(articleJson);
                                    if (article.isValid()) {
                                        NewsItem item = new NewsItem(article);
                                        newItems.add(item);
                                    }
                                }
                            }
                            int preSize = items.size();
                            items.addAll(newItems);
                            // The new rows start at the old end of the list, which is preSize.
                            adapter.notifyItemRangeInserted(preSize, newItems.size());

                            // 下次请求页数递增
                            page++;

                            // 尝试获取可用的原生广告并插入到列表中
                            insertAd(newItems.size());
                        } catch (Throwable e) {
                            // If parsing throws before the increment, page stays the same and the
                            // same page is requested again.
                            Logger.e(TAG, "parse data error:", e);
                        }

                        // Runs after both success and parse failure so the loading footer is
                        // always released.
                        recyclerView.finishLoading();
                    }
                }, false) {
            @Override
            public JSONArray parseResponse(String response) {
                // Returns the MyData array only when the response is JSON with a data object
                // holding a non-empty MyData array. Unparseable text reports error -2, an
                // exception while reading reports -1, and a missing or empty array just returns
                // null.
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (Throwable ignore) {
                }
                if (json != null) {
                    try {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONArray list = data.optJSONArray("MyData");
                            if (list != null && list.length() > 0) {
                                return list;
                            }
                        }
                    } catch (Throwable e) {
                        Logger.e(tag, "parse data error:", e);
                        deliverError(-1, "parse error", e);
                    }
                } else {
                    Logger.i(tag, "return empty: " + response);
                    deliverError(-2, "empty", null);
                }
                return null;
            }
        };
        MainExecutor.getInstance().execute(request);
    }

    public final void insertAd(int requestItemSize) {

        // With no native ad id configured, lists contain articles only.
        if (!TextUtils.isEmpty(AdConfigManager.getInstance().nativeAdId)) {
            // Takes a cached ad from slot 0, which NewsFragment.loadNativeAd fills; a null result
            // means no ad is inserted this time.
            ZjNativeAd nativeAd = NativeAdLoader.getAd(0);
            if (nativeAd != null) {

                NewsItem item = new NewsItem(nativeAd);

                int headSize = 4;
                // For example, with 40 items after a 20-item page, the index is 36, so the ad sits
                // before the last 4 new articles. If 4 or fewer new items arrived, the index
                // equals the size and the ad goes at the end.
                int index = items.size() - (requestItemSize <= headSize ? 0 : headSize);
                items.add(index, item);

                adapter.notifyItemInserted(index);
            }
        }
    }

    /**
     * Reports one more row than there are items; the extra last row is the loading footer.
     */
    public static class NewsAdapter extends LoadMoreRecyclerView.ZjAdapter {

        public final List<NewsItem> items;

        public NewsAdapter(List<NewsItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Types 0 and 1 come from NewsItem. The footer position returns -1, which
            // onCreateViewHolder sends to its last branch.
            return position < items.size() ? items.get(position).viewType : -1;
        }

        @Override
        public void onBindViewHolder(LoadMoreRecyclerView.ZjViewHolder holder, int position) {
            if (holder instanceof AdViewHolder) {
                // Each bind renders the ad into the holder's FrameLayout. The listener set here
                // only logs render and interaction events.
                ZjNativeAd nativeAd = items.get(position).ad;
                if (nativeAd != null) {
                    nativeAd.setExpressInteractionListener(new ZjNativeAd.FeedFullVideoAdInteractionListener() {
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Logger.i(TAG, "onRenderSuccess");
                        }

                        @Override
                        public void onRenderFail(View view, ZjAdError error) {
                            Logger.i(TAG, "onAdRenderFail: " + error.toString());
                        }

                        @Override
                        public void onAdShow(View view, int interactionType) {
                            Logger.i(TAG, "onAdShow");
                        }

                        @Override
                        public void onAdClicked(View view, int interactionType) {
                            Logger.i(TAG, "onAdClicked");
                        }

                        @Override
                        public void onZjAdClose() {
                            Logger.i(TAG, "onAdClose");
                        }
                    });
                    nativeAd.render(((AdViewHolder) holder).container);
                }
            } else if (holder instanceof NewsViewHolder) {
                ((NewsViewHolder) holder).view.bindData(items.get(position).article);
                // Copied into finals so the click listener captures this row's values rather than
                // reading items later.
                final String articleId = items.get(position).article.articleId;
                final String articleUrl = items.get(position).article.articleUrl;
                ((NewsViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ZjExtActivity.class);
                        Bundle extras = new Bundle();
                        // The detail screen receives the article id under "a" and the URL under
                        // "b".
                        extras.putString("a", articleId);
                        extras.putString("b", articleUrl);
                        intent.putExtras(extras);
                        // An Intent built from a class already has a component, so the detail page
                        // class name is added under TA.
                        if(intent.getComponent() != null) {
                            intent.putExtra("TA", NewsDetailPage.class.getName());
                        }
                        v.getContext().startActivity(intent);
                    }
                });
            } else if (holder instanceof FooterViewHolder) { //底部视图 什么都不做
            } else {
                Logger.w(TAG, "unknown viewHolder: " + holder.getClass().getName());
            }
        }

        @Override
        public LoadMoreRecyclerView.ZjViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 0 creates an article view and 1 an ad container; any other type, including the
            // footer's -1, creates a LoadingView.
            if (viewType == 0) {
                NewsItemView view = new NewsItemView(parent.getContext());
                return new NewsViewHolder(view);
            } else if (viewType == 1) {
                FrameLayout view = new FrameLayout(parent.getContext());
                return new AdViewHolder(view);
            } else {
                return new FooterViewHolder(new LoadingView(parent.getContext()));
            }
        }
    }

    /**
     * Holds the FrameLayout that a native ad renders into on bind.
     */
    public static class AdViewHolder extends LoadMoreRecyclerView.ZjViewHolder {

        public final FrameLayout container;

        public AdViewHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }

    public static class NewsViewHolder extends LoadMoreRecyclerView.ZjViewHolder {

        public final NewsItemView view;

        public NewsViewHolder(NewsItemView view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Holds the LoadingView footer shown after the last item; it has no data to bind.
     */
    public static class FooterViewHolder extends LoadMoreRecyclerView.ZjViewHolder {

        public FooterViewHolder(LoadingView loadingView) {
            super(loadingView);
        }
    }

    /**
     * One list row, either an article (viewType 0) or a native ad (viewType 1). The field that
     * does not apply stays null.
     */
    public static class NewsItem {
        public final int viewType;
        public NewsArticle article;
        public ZjNativeAd ad;

        public NewsItem(NewsArticle newsArticle) {
            this.viewType = 0;
            this.article = newsArticle;
        }

        public NewsItem(ZjNativeAd nativeAd) {
            this.viewType = 1;
            this.ad = nativeAd;
        }
    }
}
