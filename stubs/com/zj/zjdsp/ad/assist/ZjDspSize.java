// Stand-in for the ZJ DSP ad SDK (not served): an ad size in pixels.
package com.zj.zjdsp.ad.assist;

public class ZjDspSize {
    public final int width, height;

    public ZjDspSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
