// Stand-in for the GDT (Tencent ads) SDK: pattern types of a native ad (the app checks 1 and 2).
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_2IMAGE_2TEXT = 1;
    public static final int NATIVE_VIDEO = 2;

    /** Stand-in rule: a position id ending in an even digit serves a video ad, others a two-image ad. */
    public static int of(String posId) {
        return posId.charAt(posId.length() - 1) % 2 == 0 ? NATIVE_VIDEO : NATIVE_2IMAGE_2TEXT;
    }
}
