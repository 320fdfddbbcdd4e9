/*
 * Converts a pixel size to density-independent pixels, rounding to the nearest whole unit; for
 * example, 301 px at density 2 gives 150.5 + 0.5, which becomes 151.
 */
package com.welvario.comon;

import android.content.Context;

public class DisplayUtil {

    /**
     * 将px值按屏幕密度转换为dip值（四舍五入）
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
