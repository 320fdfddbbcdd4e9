/*
 * Returns the application's package name, read from the given Android context.
 */
package com.welvario.comon;

import android.content.Context;

public class AppUtils {

    /**
     * 获取应用包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
