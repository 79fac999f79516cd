/*
 * Reads and writes strings in the app-private shared preferences file named data, reached through
 * MainActivity.Inst. saveData uses apply, so the disk write happens asynchronously, though getData
 * sees the new value at once.
 */
package demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import demo.MainActivity;

public class Utils {
    private static final String PREFS_NAME = "data";

    private static SharedPreferences prefs() {
        return MainActivity.Inst.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getData(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void saveData(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
