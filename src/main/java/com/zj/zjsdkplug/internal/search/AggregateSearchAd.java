package com.zj.zjsdkplug.internal.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aggregate.searchlibrary.main.AggregateSearch;
import com.aggregate.searchlibrary.main.AggregateSearchApi;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSearchAd;
import com.zj.zjsdkplug.internal.ad.TypedAdBase;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AggregateSearchAd extends TypedAdBase implements ZjSearchAd.ISearch, AggregateSearchApi {
    public static final String SEARCH_ERROR_ID = "-1001";

    public final String userId;
    public final AdSlot2 adInfo;
    public String extra;
    public ZjSearchAd.InteractionListener listener;

    public AggregateSearchAd(String adId, String userId, AdSlot2 adInfo) {
        super(adId, 16);
        this.userId = userId;
        this.adInfo = adInfo;
    }

    public final void onAdShow() {
        this.reportShow(adInfo);
        AdReporter.report(adInfo, 2);
    }

    @Override
    public void onExitSearch() {
        if (this.listener != null) {
            this.listener.onClose();
        }

        AggregateSearch.getInstance().setSearchApi(null);
    }

    @Override
    public void onFinishSearch(String keyword) {
        this.reportFinish(adInfo);
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    public final String buildExtraJson() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", 1);
        paramMap.put("is_finish_all_step_notify", adInfo.params.getInt("type", 0));
        paramMap.put("url", adInfo.params.getString("url"));
        paramMap.put("appid", AppContext.AppContextHolder.get().getAppId());
        paramMap.put("ad_id", adId);
        paramMap.put("user_id", userId);
        paramMap.put("uuid", DeviceInfo.SdkConsentProvider.get().getUuid());
        if (StringUtils.isNotEmpty(extra)) {
            paramMap.put("extra", extra);
        }

        return new JSONObject(paramMap).toString();
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void setInteractionListener(ZjSearchAd.InteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void show(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            try {
                AggregateSearch.getInstance().setSearchApi(this);
                Uri searchUri = Uri.parse("aggregatesearch://keyword")
                        .buildUpon()
                        .appendQueryParameter("pid", adInfo.pid)
                        .appendQueryParameter("uid", userId)
                        .appendQueryParameter("extra", buildExtraJson())
                        .build();

                Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
                searchIntent.setData(searchUri);
                searchIntent.setPackage(activity.getPackageName());
                activity.startActivity(searchIntent);

                onAdShow();
            } catch (Throwable throwable) {
                Logger.logError(SEARCH_ERROR_ID, "show error", throwable);
                AggregateSearch.getInstance().setSearchApi(null);
                if (listener != null) {
                    listener.onShowError(new ZjAdError(993002, SEARCH_ERROR_ID + "_" + throwable.getClass().getSimpleName()));
                }
            }
        } else if (listener != null) {
            listener.onShowError(new ZjAdError(992012, "Activity为空或Finished"));
        }
    }
}
