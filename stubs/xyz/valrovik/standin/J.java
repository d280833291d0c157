// Part of the stand-in for the app's servers (see LocalBackend): small helpers to build and read
// Gson JSON trees, so the backend works on JSON and needs none of the app's model classes.
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class J {
    private J() {
    }

    /** An object from key, value pairs; values go through {@link #of}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], of(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(of(item));
        return a;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(of(item));
        return a;
    }

    @SuppressWarnings("unchecked")
    static JsonElement of(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Character) return new JsonPrimitive((Character) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) o.add(e.getKey(), of(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        return str(o, k, null);
    }

    static String str(JsonObject o, String k, String def) {
        if (!has(o, k)) return def;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k, long def) {
        if (!has(o, k)) return def;
        try {
            return o.get(k).getAsLong();
        } catch (RuntimeException e) {
            try {
                return (long) Double.parseDouble(o.get(k).getAsString().trim());
            } catch (RuntimeException e2) {
                return def;
            }
        }
    }

    static double dbl(JsonObject o, String k, double def) {
        if (!has(o, k)) return def;
        try {
            return o.get(k).getAsDouble();
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String k, boolean def) {
        if (!has(o, k)) return def;
        try {
            return o.get(k).getAsBoolean();
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonObject o(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static JsonArray a(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** Objects of an array, skipping anything else. */
    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    /** The value at a dotted path ("mPharmacy.mName"); a key holding the dots itself wins. */
    static JsonElement path(JsonElement e, String path) {
        if (e == null || path == null) return null;
        if (e.isJsonObject() && e.getAsJsonObject().has(path)) return e.getAsJsonObject().get(path);
        int dot = path.indexOf('.');
        while (dot > 0) {
            String head = path.substring(0, dot);
            if (e.isJsonObject() && e.getAsJsonObject().has(head)) {
                JsonElement found = path(e.getAsJsonObject().get(head), path.substring(dot + 1));
                if (found != null) return found;
            }
            dot = path.indexOf('.', dot + 1);
        }
        return null;
    }

    /** Every leaf value reached by a dotted path, walking into arrays on the way. */
    static List<JsonElement> values(JsonElement e, String path) {
        List<JsonElement> out = new ArrayList<>();
        collect(e, path, out);
        return out;
    }

    private static void collect(JsonElement e, String path, List<JsonElement> out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) collect(item, path, out);
            return;
        }
        if (path == null || path.isEmpty()) {
            out.add(e);
            return;
        }
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has(path)) {
            collect(o.get(path), "", out);
            return;
        }
        int dot = path.indexOf('.');
        while (dot > 0) {
            String head = path.substring(0, dot);
            if (o.has(head)) collect(o.get(head), path.substring(dot + 1), out);
            dot = path.indexOf('.', dot + 1);
        }
    }

    /** A copy holding only the given keys that the source has. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        if (src == null) return o;
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    /** Copies every key of {@code from} onto {@code to} (deep copies), returning {@code to}. */
    static JsonObject merge(JsonObject to, JsonObject from) {
        if (from != null) for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue().deepCopy());
        return to;
    }

    /** Lower case without accents, for searches ("Thuốc" matches "thuoc"). */
    static String fold(String s) {
        if (s == null) return "";
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return n.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT).trim();
    }

    /** Time in the servers' format (yyyy-MM-dd'T'HH:mm:ss.SSS'Z', UTC). */
    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** Distance in km between two points (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
