package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.task.executor.ResponseCallback;

/**
 * 请求服务器当前的配置版本
 */
public class ConfRequest extends BaseRequest<String> {

    public ConfRequest(ResponseCallback<String> callback) {
        super(callback);
    }

    @Override
    public String path() {
        return "/api/conf/ver";
    }

    @Override
    public String parse(String body) {
        return body.trim();
    }
}
