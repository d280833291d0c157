// Part of the stand-in for the app's servers (see LocalBackend): the in-memory store. Tables are
// lists of JSON rows keyed by the names the app's models read; numeric ids ("mId") are issued per
// table. It starts from localbackend.json (a class-path resource next to this class).
package xyz.valrovik.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> seq = new HashMap<>();
    /** The seed's "settings" object: fixed facts of the service (fees, key names, texts). */
    final JsonObject settings;

    Store(JsonObject seed) {
        JsonObject s = null;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                all(e.getKey());
                for (JsonObject row : J.objects(e.getValue().getAsJsonArray())) add(e.getKey(), row.deepCopy());
            } else if (e.getValue().isJsonObject()) {
                s = e.getValue().getAsJsonObject().deepCopy();
            }
        }
        settings = s != null ? s : new JsonObject();
    }

    static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("localbackend.json")) {
            if (in == null) throw new IllegalStateException("localbackend.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    List<JsonObject> all(String table) {
        List<JsonObject> t = tables.get(table);
        if (t == null) tables.put(table, t = new ArrayList<>());
        return t;
    }

    long nextId(String table) {
        long next = seq.containsKey(table) ? seq.get(table) : 1L;
        seq.put(table, next + 1);
        return next;
    }

    /** Adds a row; it gets the next "mId" unless it has one, and creation/modification times. */
    JsonObject add(String table, JsonObject row) {
        if (!J.has(row, "mId")) {
            row.addProperty("mId", nextId(table));
        } else {
            try {
                long id = row.get("mId").getAsLong();
                long next = seq.containsKey(table) ? seq.get(table) : 1L;
                if (id >= next) seq.put(table, id + 1);
            } catch (RuntimeException notNumeric) {
                // a text id keeps the sequence as it is
            }
        }
        String now = J.now();
        if (!J.has(row, "mCreated")) row.addProperty("mCreated", now);
        if (!J.has(row, "mModified")) row.addProperty("mModified", now);
        all(table).add(row);
        return row;
    }

    JsonObject get(String table, long id) {
        for (JsonObject row : all(table)) if (J.lng(row, "mId", Long.MIN_VALUE) == id) return row;
        return null;
    }

    /** The first row whose key holds the value (compared as text). */
    JsonObject first(String table, String key, Object value) {
        String v = String.valueOf(value);
        for (JsonObject row : all(table)) if (v.equals(J.str(row, key))) return row;
        return null;
    }

    List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : all(table)) if (p.test(row)) out.add(row);
        return out;
    }

    boolean remove(String table, JsonObject row) {
        return all(table).remove(row);
    }

    static JsonObject touch(JsonObject row) {
        row.addProperty("mModified", J.now());
        return row;
    }
}
