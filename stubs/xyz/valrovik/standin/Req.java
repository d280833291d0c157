// Part of the stand-in for the app's servers (see LocalBackend): one request as the backend sees
// it (method, path segments, path variables, query, Authorization header, JSON body).
package xyz.valrovik.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okio.Buffer;

final class Req {
    final Request raw;
    final String method;
    final HttpUrl url;
    final List<String> segs = new ArrayList<>();
    final Map<String, String> vars = new HashMap<>();
    final byte[] bodyBytes;
    private JsonElement json;

    Req(Request request) {
        this.raw = request;
        this.method = request.method();
        this.url = request.url();
        for (String s : url.pathSegments()) if (!s.isEmpty()) segs.add(s);
        byte[] bytes = new byte[0];
        if (request.body() != null) {
            try {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                bytes = buffer.readByteArray();
            } catch (IOException e) {
                bytes = new byte[0];
            }
        }
        this.bodyBytes = bytes;
    }

    String path() {
        return "/" + String.join("/", segs);
    }

    String var(String name) {
        return vars.get(name);
    }

    /** A numeric path variable; anything else is a bad request. */
    long varLong(String name) {
        try {
            return Long.parseLong(vars.get(name));
        } catch (RuntimeException e) {
            throw new Reply.Fail(Reply.error(400, "INVALID_PARAMETER", name + " must be a number"));
        }
    }

    String q(String name) {
        return url.queryParameter(name);
    }

    long qLong(String name, long def) {
        try {
            String v = q(name);
            return v == null ? def : (long) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return def;
        }
    }

    double qDouble(String name, double def) {
        try {
            String v = q(name);
            return v == null ? def : Double.parseDouble(v);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A query value holding JSON (LoopBack "filter"/"where"), or null. */
    JsonObject qJson(String name) {
        String v = q(name);
        if (v == null || v.trim().isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    String header(String name) {
        return raw.header(name);
    }

    /** The token of the Authorization header without its scheme, or "" when there is none. */
    String token() {
        String h = header("Authorization");
        if (h == null) return "";
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
        else if (h.regionMatches(true, 0, "Basic ", 0, 6)) return ""; // the search hosts' key, no user
        if ("null".equals(h)) return "";
        return h;
    }

    String text() {
        return new String(bodyBytes, StandardCharsets.UTF_8);
    }

    JsonElement json() {
        if (json == null) {
            String t = text().trim();
            try {
                json = t.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(t);
                // a String body goes out as a JSON string holding the JSON text
                if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                    String inner = json.getAsString().trim();
                    if (inner.startsWith("{") || inner.startsWith("[")) json = JsonParser.parseString(inner);
                }
            } catch (RuntimeException e) {
                throw new Reply.Fail(Reply.error(400, "INVALID_JSON", "The request body is not JSON"));
            }
        }
        return json;
    }

    /** The body as an object; an empty object when it is none. */
    JsonObject body() {
        JsonElement e = json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
