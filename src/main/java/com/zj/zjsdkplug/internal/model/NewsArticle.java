package com.zj.zjsdkplug.internal.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 新闻列表中的一篇文章（id、标题、地址、来源、发布时间、封面图）
 */
public class NewsArticle {

    public final String articleId;
    public final String title;
    public final String articleUrl;
    public final String source;
    public final String publishTime;
    public final String imageUrl;

    public NewsArticle(JSONObject json) {
        articleId = json.optString("id");
        title = json.optString("title");
        articleUrl = json.optString("url");
        source = json.optString("source");
        publishTime = json.optString("time");
        imageUrl = json.optString("image");
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(articleUrl);
    }
}
