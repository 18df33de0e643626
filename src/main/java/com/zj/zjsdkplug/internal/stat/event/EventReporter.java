package com.zj.zjsdkplug.internal.stat.event;

import com.zj.zjsdkplug.internal.request.BaseRequest;
import com.zj.zjsdkplug.internal.track.session.SessionManager;

import org.json.JSONObject;

/**
 * 页面事件上报（1 = H5页面关闭），在后台发往服务器的上报接口，不抛异常
 */
public class EventReporter {

    public static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(int event, String data) {
        try {
            JSONObject json = new JSONObject().put("kind", "event").put("event", event)
                    .put("session", SessionManager.getInstance().getSessionId()).put("data", data);
            BaseRequest.post("/api/report", json.toString());
        } catch (Throwable ignore) {
        }
    }
}
