package com.zj.zjsdkplug.internal.report;

import android.content.Context;

import com.zj.zjsdkplug.internal.request.BaseRequest;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.json.JSONObject;

/**
 * 广告位统计上报：填充、未填充（状态与错误码）、错误、广告位请求
 */
public class AdReportUtil {

    public static void reportLoaded(Context context, AdSlot2 slot) {
        post(slot, null, "loaded", 0, 0, null);
    }

    public static void reportResult(Context context, AdSlot2 slot, int status, int code) {
        post(slot, null, "result", status, code, null);
    }

    public static void reportError(Context context, AdSlot2 slot, int code, String msg) {
        post(slot, null, "error", 1, code, msg);
    }

    public static void reportPosition(Context context, String posId, int status) {
        post(null, posId, "position", status, 0, null);
    }

    public static void post(AdSlot2 slot, String posId, String stat, int status, int code, String msg) {
        try {
            JSONObject json = new JSONObject().put("kind", "stat").put("stat", stat).put("status", status)
                    .put("code", code).put("msg", msg).put("pos_id", posId);
            if (slot != null) {
                json.put("slot", slot.id).put("type", slot.type);
            }
            BaseRequest.post("/api/report", json.toString());
        } catch (Throwable ignore) {
        }
    }
}
