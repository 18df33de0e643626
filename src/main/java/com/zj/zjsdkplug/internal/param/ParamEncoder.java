package com.zj.zjsdkplug.internal.param;

import com.zj.zjsdkplug.internal.util.StringCodec;

public class ParamEncoder {

    public static String encode(String pid) {
        return StringCodec.encode(pid);
    }
}
