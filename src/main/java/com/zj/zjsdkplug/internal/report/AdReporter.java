package com.zj.zjsdkplug.internal.report;

import com.zj.zjsdkplug.internal.request.BaseRequest;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.json.JSONObject;

/**
 * 代码位事件上报：0 填充，1 未使用，2/3 展示，4 错误，5 完成（插屏看完或得到奖励）
 */
public class AdReporter {

    public static void report(AdSlot2 slot, int event) {
        report(slot, event, 0, null);
    }

    public static void report(AdSlot2 slot, int event, int code, String msg) {
        try {
            JSONObject json = new JSONObject().put("kind", "slot").put("event", event).put("code", code).put("msg", msg);
            if (slot != null) {
                json.put("slot", slot.id).put("type", slot.type).put("pos_id", slot.posId);
            }
            BaseRequest.post("/api/report", json.toString());
        } catch (Throwable ignore) {
        }
    }
}
