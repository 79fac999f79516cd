/*
 * Stand-in for an analytics service's SDK (not served): the pause and resume it is told of go
 * nowhere.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static void onResume(Context context) {}

    public static void onPause(Context context) {}
}
