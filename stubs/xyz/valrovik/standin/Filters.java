// Part of the stand-in for the app's servers (see LocalBackend): the LoopBack-style query filters
// the app sends ({"where", "order", "limit", "offset"/"skip"}; where holds equality, inq, nin, neq,
// gt/gte/lt/lte, like, and/or).
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Filters {
    private Filters() {
    }

    static boolean matches(JsonObject row, JsonObject where) {
        if (where == null) return true;
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            String key = e.getKey();
            JsonElement cond = e.getValue();
            if ("and".equals(key) || "or".equals(key)) {
                if (!cond.isJsonArray()) continue;
                boolean and = "and".equals(key);
                boolean any = false;
                boolean all = true;
                for (JsonObject sub : J.objects(cond.getAsJsonArray())) {
                    boolean m = matches(row, sub);
                    any |= m;
                    all &= m;
                }
                if (and ? !all : !any) return false;
                continue;
            }
            JsonElement value = J.path(row, key);
            if (cond.isJsonObject()) {
                for (Map.Entry<String, JsonElement> op : cond.getAsJsonObject().entrySet()) {
                    if (!test(value, op.getKey(), op.getValue())) return false;
                }
            } else if (!same(value, cond)) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(JsonElement value, String op, JsonElement arg) {
        switch (op) {
            case "inq":
                if (arg.isJsonArray()) for (JsonElement a : arg.getAsJsonArray()) if (same(value, a)) return true;
                return false;
            case "nin":
                if (arg.isJsonArray()) for (JsonElement a : arg.getAsJsonArray()) if (same(value, a)) return false;
                return true;
            case "neq":
                return !same(value, arg);
            case "gt":
                return compare(value, arg) > 0;
            case "gte":
                return compare(value, arg) >= 0;
            case "lt":
                return compare(value, arg) < 0;
            case "lte":
                return compare(value, arg) <= 0;
            // LoopBack reads the argument as a pattern in which % is a wildcard, and matches like
            // case-sensitively. Here both like and ilike drop every % and test for a substring
            // after folding case and accents, so "a%b" matches only text that holds "ab".
            case "like":
            case "ilike":
                return value != null && !value.isJsonNull()
                        && J.fold(text(value)).contains(J.fold(text(arg)).replace("%", ""));
            case "exists":
                return (value != null && !value.isJsonNull()) == (arg.isJsonPrimitive() && arg.getAsBoolean());
            default:
                return same(value, arg);
        }
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean same(JsonElement value, JsonElement arg) {
        String a = text(value);
        String b = text(arg);
        if (a == null || b == null) return a == null && b == null;
        if (a.equals(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int compare(JsonElement value, JsonElement arg) {
        String a = text(value);
        String b = text(arg);
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** Rows passing the filter's where, in its order, cut by offset/skip and limit. */
    static List<JsonObject> apply(List<JsonObject> rows, JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject where = filter == null ? null : J.o(filter, "where");
        for (JsonObject row : rows) if (matches(row, where)) out.add(row);
        if (filter != null && J.has(filter, "order")) {
            JsonElement order = filter.get("order");
            List<String> keys = new ArrayList<>();
            if (order.isJsonArray()) for (JsonElement k : order.getAsJsonArray()) keys.add(k.getAsString());
            else keys.add(order.getAsString());
            Comparator<JsonObject> cmp = null;
            for (String k : keys) {
                String[] parts = k.trim().split("\\s+");
                String field = parts[0];
                boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("DESC");
                Comparator<JsonObject> c = (x, y) -> compare(J.path(x, field), J.path(y, field));
                if (desc) c = c.reversed();
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            if (cmp != null) out.sort(cmp);
        }
        int skip = filter == null ? 0 : (int) J.lng(filter, "skip", J.lng(filter, "offset", 0));
        int limit = filter == null ? Integer.MAX_VALUE : (int) J.lng(filter, "limit", Integer.MAX_VALUE);
        List<JsonObject> page = new ArrayList<>();
        for (int i = Math.max(0, skip); i < out.size() && page.size() < limit; i++) page.add(out.get(i));
        return page;
    }

    static JsonArray copies(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
