package xyz.valrovik.common.util;

import com.google.gson.Gson;

public class Converters {

    /**
     * Parses JSON text into the given type, e.g. a JsonElement request body.
     */
    public static <T> T fromStringToObject(String json, Class<T> type) {
        // Returns null for empty text; malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, type);
    }
}
