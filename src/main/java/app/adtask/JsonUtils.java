/*
 * Turns JSON object text into plain Java collections. parseMap parses the text once and toMap
 * copies the keys, in their iteration order, into a LinkedHashMap. toValue recurses into nested
 * objects and arrays.
 */
package app.adtask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The JSON object as a Map: nested objects as Maps, arrays as Lists, integers keeping their
     * text. Text that is not a JSON object gives the fallback.
     */
    public static Map<String, Object> parseMap(String json, Map<String, Object> fallback) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return fallback;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSON null becomes Java null. Numbers, strings and booleans pass through as org.json
        // produced them.
        return value == JSONObject.NULL ? null : value;
    }
}
