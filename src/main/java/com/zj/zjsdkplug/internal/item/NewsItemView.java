package com.zj.zjsdkplug.internal.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.zjsdkplug.internal.model.NewsArticle;
import com.zj.zjsdkplug.internal.util.ImageLoader;
import com.zj.zjsdkplug.internal.util.ScreenUtils;

/**
 * 新闻列表的一行：标题、来源与时间，有封面图时显示在右侧
 */
public class NewsItemView extends LinearLayout {

    public final TextView titleView;
    public final TextView infoView;
    public final ImageView imageView;

    public NewsItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int dp10 = ScreenUtils.dp2px(context, 10);
        setPadding(0, dp10, 0, dp10);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoView.setTextColor(Color.GRAY);
        texts.addView(titleView);
        texts.addView(infoView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ScreenUtils.dp2px(context, 100), ScreenUtils.dp2px(context, 70)));
    }

    public void bindData(NewsArticle article) {
        titleView.setText(article.title);
        infoView.setText(TextUtils.isEmpty(article.publishTime) ? article.source : article.source + "  " + article.publishTime);
        imageView.setImageDrawable(null);
        imageView.setVisibility(TextUtils.isEmpty(article.imageUrl) ? View.GONE : View.VISIBLE);
        ImageLoader.load(getContext(), article.imageUrl, imageView);
    }
}
