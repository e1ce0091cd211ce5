package com.android.commonbase.Utils.Utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON helpers on Gson and org.json.
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one shared instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    protected JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        // Gson returns null for null or empty json and throws JsonSyntaxException on malformed
        // text.
        return GSON.fromJson(json, clz);
    }

    /** Parses into a generic type, e.g. {@code new TypeToken<List<X>>(){}.getType()}. */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Same as {@link #toJson(Object)}. */
    public static String toJsonString(Object object) {
        return toJson(object);
    }

    /** The string value of key in a JSON object text; "" when the key or the text is missing or malformed. */
    public static String optJsonString(String json, String key) {
        if (json == null) {
            return "";
        }
        try {
            // A non-string value comes back as its text, e.g. 5 gives "5".
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    /** The int value of key in a JSON object text; throws when the text or the value is not valid. */
    public static int getJsonInt(String json, String key) throws JSONException {
        // getInt also accepts numeric strings and truncates decimals, e.g. "7" or 7.9 give 7.
        return new JSONObject(json).getInt(key);
    }
}
