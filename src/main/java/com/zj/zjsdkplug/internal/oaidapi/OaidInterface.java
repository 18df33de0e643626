package com.zj.zjsdkplug.internal.oaidapi;

/**
 * 设备 OAID 读取接口（厂商服务或 MSA SDK）；getOAID 在工作线程调用，可能阻塞
 */
public interface OaidInterface {

    boolean isSupported();

    String getDeviceName();

    /** The device's OAID, or null when it has none. */
    String getOAID();
}
