// Stand-in for the sealh wap SDK (not served): only the version member the plug-in reads.
package cn.sealh.wapsdk.network.base.utils;

public class NetUtils {
    @SuppressWarnings("unchecked")
    public static void a(java.util.Map map) {
        map.put("version", "1.2.0");
    }
}
