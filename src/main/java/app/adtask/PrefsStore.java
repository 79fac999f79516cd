/*
 * Keeps SDK state in one private SharedPreferences file, fetched through the app context on every
 * call, so the object caches nothing. It holds three report-state ints, typed key/value pairs, and
 * ad-click events stored as a single JSON string keyed by package name. The event methods are
 * synchronized on the single instance, so each read-modify-write of that string runs without
 * interleaving. Writes use apply, which updates memory at once and disk in the background.
 */
package app.adtask;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's SharedPreferences on its context. The report states are 0 (nothing decided), 200
 * (reported) or 400 (refused by the server); the active state may also hold the scene the server
 * asked for. Ad clicks are kept per package name.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "mpsdk_prefs";
    private static final String KEY_ACTIVE_STATE = "MPSDK_ACTIVE_STATE";
    private static final String KEY_NEXT_DAY_RETENTION_STATE = "MPSDK_NEXT_DAY_RETENTION_STATE";
    private static final String KEY_WATCH_VIDEO_STATE = "MPSDK_WATCH_VIDEO_STATE";
    private static final String KEY_EVENTS = "MPSDK_AD_CLICK_EVENTS";
    private static final int STATE_CLOSED = 400;
    private static final PrefsStore INSTANCE = new PrefsStore();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    /**
     * Needs the app context to be stored in MpsdkNativeUtils first; a null context throws
     * NullPointerException here.
     */
    private SharedPreferences prefs() {
        return InstalledAppUtils.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives "" rather than null.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The stored value with the type it was put with, or defaultValue when the key is absent.
     */
    public Object getValue(String key, Object defaultValue) {
        // getAll returns each entry with its stored type, so an int written by putValue comes back
        // as an Integer.
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Integers, longs, booleans and floats keep their type. Anything else, including Double
        // and null, is stored as String.valueOf: null becomes the text "null" and 1.5d becomes
        // "1.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public int getActiveState() {
        return prefs().getInt(KEY_ACTIVE_STATE, 0);
    }

    public void setActiveState(int state) {
        prefs().edit().putInt(KEY_ACTIVE_STATE, state).apply();
    }

    public int getNextDayRetentionState() {
        return prefs().getInt(KEY_NEXT_DAY_RETENTION_STATE, 0);
    }

    public void setNextDayRetentionState(int state) {
        prefs().edit().putInt(KEY_NEXT_DAY_RETENTION_STATE, state).apply();
    }

    public int getWatchVideoState() {
        return prefs().getInt(KEY_WATCH_VIDEO_STATE, 0);
    }

    public void setWatchVideoState(int state) {
        prefs().edit().putInt(KEY_WATCH_VIDEO_STATE, state).apply();
    }

    /**
     * True once the server refused the active or the next-day retention report.
     */
    public boolean isReportClosed() {
        // A refusal of either report counts, so this stays true until one of the states is set to
        // something other than 400.
        return getActiveState() == STATE_CLOSED || getNextDayRetentionState() == STATE_CLOSED;
    }

    public boolean isWatchVideoClosed() {
        return getWatchVideoState() == STATE_CLOSED;
    }

    /**
     * Putting under the package name replaces any earlier event, so only the latest click per
     * package is kept. clickTime is stored as text, and callers read it back with Long.parseLong.
     */
    public synchronized void saveEvent(String packageName, String eventId, String title, long clickTime) {
        try {
            JSONObject events = events();
            JSONObject event = new JSONObject();
            event.put("param1", eventId);
            event.put("param2", title);
            event.put("clickTime", String.valueOf(clickTime));
            events.put(packageName, event);
            putString(KEY_EVENTS, events.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package name -> {param1: event id, param2: title, clickTime}.
     */
    public synchronized Map<String, Map<String, String>> getEventMap() {
        Map<String, Map<String, String>> map = new HashMap<>();
        JSONObject events = events();
        Iterator<String> packages = events.keys();
        while (packages.hasNext()) {
            String packageName = packages.next();
            JSONObject event = events.optJSONObject(packageName);
            Map<String, String> fields = new HashMap<>();
            // Every field comes back as a string through optString.
            Iterator<String> keys = event.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, event.optString(key));
            }
            map.put(packageName, fields);
        }
        return map;
    }

    public synchronized void removeEvent(String packageName) {
        JSONObject events = events();
        // Removing a package that is not present leaves the JSON as it was but still rewrites it.
        events.remove(packageName);
        putString(KEY_EVENTS, events.toString());
    }

    private JSONObject events() {
        try {
            // A missing key reads as "{}". Stored text that no longer parses gives an empty
            // object, so the next save starts from nothing.
            return new JSONObject(prefs().getString(KEY_EVENTS, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
