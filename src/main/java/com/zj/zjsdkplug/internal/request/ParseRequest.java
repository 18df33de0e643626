package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.task.executor.ResponseCallback;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 请求加密的配置：data、key、iv（JsonKeys.decrypt 的参数顺序）
 */
public class ParseRequest extends BaseRequest<LinkedList<String>> {

    public ParseRequest(ResponseCallback<LinkedList<String>> callback) {
        super(callback);
    }

    @Override
    public String path() {
        return "/api/conf";
    }

    @Override
    public LinkedList<String> parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        LinkedList<String> data = new LinkedList<>();
        data.add(json.getString("data"));
        data.add(json.getString("key"));
        data.add(json.getString("iv"));
        return data;
    }
}
