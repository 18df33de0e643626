// Stand-in for the GDT (Tencent) ad SDK (not served): the size asked for a feed template ad.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
