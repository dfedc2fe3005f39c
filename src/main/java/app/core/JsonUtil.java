/*
 * Converts objects to and from JSON text through one shared Gson. The lenient overload reads
 * through a JsonReader, so its leniency can be set for each call.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * JSON to and from objects, through Gson.
 */
public final class JsonUtil {
    /**
     * Gson is thread-safe, so this one instance serves every caller.
     */
    private static final Gson gson = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** lenient: also accepts JSON that is not strictly well formed (as web pages hand over). */
    public static <T> T fromJson(String json, Class<T> type, boolean lenient) {
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(lenient);
        return gson.fromJson(reader, type);
    }
}
