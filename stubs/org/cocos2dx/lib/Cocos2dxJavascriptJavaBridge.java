/*
 * Stand-in for the Cocos2d-x JS engine (not rebuilt): each script the app sends to JS is logged with
 * Log.i under the tag TAG, so a run and a test can read every call made into the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JSEngine";

    /**
     * Only logs the script, unlike Cocos2d-x, whose native evalString runs it.
     */
    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
