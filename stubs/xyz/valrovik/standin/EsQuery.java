// Part of the stand-in for the app's servers (see LocalBackend): the Elasticsearch query subset the
// app sends to the product and pharmacy-inventory indexes (bool must/filter/should/must_not, term,
// terms, match, match_phrase(_prefix), prefix, wildcard, ids, range, exists, multi_match,
// query_string, nested, geo_distance; sort by field or distance; from/size), run over JSON docs.
// Text matching ignores case and Vietnamese accents.
package xyz.valrovik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class EsQuery {
    /** One indexed document: its id and source. */
    static final class Doc {
        final String id;
        final JsonObject source;
        double distanceKm = -1;

        Doc(String id, JsonObject source) {
            this.id = id;
            this.source = source;
        }
    }

    private EsQuery() {
    }

    static boolean eval(Doc d, JsonElement q) {
        if (q == null || q.isJsonNull() || !q.isJsonObject()) return true;
        for (Map.Entry<String, JsonElement> e : q.getAsJsonObject().entrySet()) {
            if (!evalOne(d, e.getKey(), e.getValue())) return false;
        }
        return true;
    }

    private static List<JsonElement> clauses(JsonElement e) {
        List<JsonElement> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) return list;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x);
        else list.add(e);
        return list;
    }

    private static boolean evalOne(Doc d, String op, JsonElement arg) {
        switch (op) {
            case "bool": {
                JsonObject o = arg.getAsJsonObject();
                for (JsonElement c : clauses(o.get("must"))) if (!eval(d, c)) return false;
                for (JsonElement c : clauses(o.get("filter"))) if (!eval(d, c)) return false;
                for (JsonElement c : clauses(o.get("must_not"))) if (eval(d, c)) return false;
                List<JsonElement> should = clauses(o.get("should"));
                if (!should.isEmpty()) {
                    long min = J.has(o, "minimum_should_match") ? J.lng(o, "minimum_should_match", 1)
                            : (o.has("must") || o.has("filter") ? 0 : 1);
                    long n = 0;
                    for (JsonElement c : should) if (eval(d, c)) n++;
                    if (n < min) return false;
                }
                return true;
            }
            case "match_all":
                return true;
            case "match_none":
                return false;
            case "constant_score":
            case "function_score":
            case "boosting":
                return eval(d, arg.isJsonObject() ? first(arg.getAsJsonObject(), "filter", "query", "positive") : null);
            case "dis_max": {
                for (JsonElement c : clauses(arg.getAsJsonObject().get("queries"))) if (eval(d, c)) return true;
                return false;
            }
            case "nested":
                // The inner query runs over the whole document, so different nested objects may
                // meet different conditions, unlike Elasticsearch.
                return eval(d, arg.getAsJsonObject().get("query"));
            case "ids": {
                for (JsonElement v : J.a(arg.getAsJsonObject(), "values")) if (v.getAsString().equals(d.id)) return true;
                return false;
            }
            case "exists":
                return !J.values(d.source, field(J.str(arg.getAsJsonObject(), "field"))).isEmpty();
            case "range":
                return range(d, arg.getAsJsonObject());
            case "geo_distance":
                return geo(d, arg.getAsJsonObject());
            case "multi_match":
            case "query_string":
            case "simple_query_string": {
                JsonObject o = arg.getAsJsonObject();
                String text = J.str(o, "query", "").replace("*", "").replace("\"", "");
                List<String> fields = new ArrayList<>();
                for (JsonElement f : J.a(o, "fields")) fields.add(f.getAsString().replaceAll("\\^.*$", ""));
                if (J.has(o, "default_field")) fields.add(J.str(o, "default_field"));
                if (fields.isEmpty()) return textMatch(allText(d.source), text, false);
                for (String f : fields) if (textMatch(joined(d.source, f), text, false)) return true;
                return false;
            }
            case "term":
            case "terms":
            case "match":
            case "match_phrase":
            case "match_phrase_prefix":
            case "match_bool_prefix":
            case "prefix":
            case "wildcard":
            case "regexp":
            case "fuzzy": {
                if (!arg.isJsonObject()) return true;
                for (Map.Entry<String, JsonElement> f : arg.getAsJsonObject().entrySet()) {
                    if ("boost".equals(f.getKey())) continue;
                    if (!leaf(d, op, field(f.getKey()), f.getValue())) return false;
                }
                return true;
            }
            // Unknown query types match every document in this stub, where Elasticsearch rejects
            // them with an error.
            default:
                return true;
        }
    }

    private static JsonElement first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k)) return o.get(k);
        return null;
    }

    static String field(String f) {
        return f == null ? "" : f.endsWith(".keyword") ? f.substring(0, f.length() - 8) : f;
    }

    private static boolean leaf(Doc d, String op, String field, JsonElement arg) {
        JsonElement value = arg;
        if (arg.isJsonObject()) {
            JsonElement v = first(arg.getAsJsonObject(), "value", "query", "values");
            if (v != null) value = v;
        }
        List<JsonElement> have = "_id".equals(field) ? java.util.Collections.singletonList(J.of(d.id)) : J.values(d.source, field);
        List<String> wanted = new ArrayList<>();
        if (value.isJsonArray()) for (JsonElement v : value.getAsJsonArray()) wanted.add(Filters.text(v));
        else wanted.add(Filters.text(value));
        for (JsonElement h : have) {
            String hs = Filters.text(h);
            if (hs == null) continue;
            for (String w : wanted) {
                if (w == null) continue;
                switch (op) {
                    case "term":
                    case "terms":
                        // term ignores case and accents here, while Elasticsearch compares term
                        // values exactly.
                        if (J.fold(hs).equals(J.fold(w))) return true;
                        break;
                    case "prefix":
                    case "match_phrase_prefix":
                    case "match_bool_prefix":
                        if (textMatch(hs, w, true)) return true;
                        break;
                    case "wildcard":
                    case "regexp": {
                        String regex = "regexp".equals(op) ? J.fold(w) : J.fold(w).replace(".", "\\.").replace("?", ".").replace("*", ".*");
                        if (Pattern.compile(regex).matcher(J.fold(hs)).matches()) return true;
                        break;
                    }
                    default:
                        // match and fuzzy need every query word here, where Elasticsearch's match
                        // needs any one word by default and fuzzy allows edits.
                        if (textMatch(hs, w, false)) return true;
                }
            }
        }
        return false;
    }

    /** Every word of the query is in the text (the last one may be a prefix). */
    static boolean textMatch(String text, String query, boolean prefixLast) {
        String t = J.fold(text);
        String qf = J.fold(query);
        if (qf.isEmpty()) return true;
        if (t.contains(qf)) return true;
        String[] words = qf.split("[^\\p{L}\\p{N}]+");
        for (String w : words) {
            if (w.isEmpty()) continue;
            if (!t.contains(w)) return false;
        }
        return !prefixLast || words.length > 0;
    }

    private static String joined(JsonObject source, String field) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement v : J.values(source, field)) sb.append(' ').append(Filters.text(v));
        return sb.toString();
    }

    static String allText(JsonElement e) {
        StringBuilder sb = new StringBuilder();
        collectText(e, sb);
        return sb.toString();
    }

    private static void collectText(JsonElement e, StringBuilder sb) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonPrimitive()) sb.append(' ').append(e.getAsString());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectText(x, sb);
        else for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collectText(x.getValue(), sb);
    }

    private static boolean range(Doc d, JsonObject arg) {
        for (Map.Entry<String, JsonElement> f : arg.entrySet()) {
            if (!f.getValue().isJsonObject()) continue;
            JsonObject r = f.getValue().getAsJsonObject();
            boolean any = false;
            for (JsonElement v : J.values(d.source, field(f.getKey()))) {
                double x;
                try {
                    // Only numeric values pass, so the date and string ranges that Elasticsearch
                    // accepts match nothing here.
                    x = v.getAsDouble();
                } catch (RuntimeException e) {
                    continue;
                }
                if (J.has(r, "gte") && x < J.dbl(r, "gte", 0)) continue;
                if (J.has(r, "gt") && x <= J.dbl(r, "gt", 0)) continue;
                if (J.has(r, "lte") && x > J.dbl(r, "lte", 0)) continue;
                if (J.has(r, "lt") && x >= J.dbl(r, "lt", 0)) continue;
                any = true;
            }
            if (!any) return false;
        }
        return true;
    }

    static double km(String distance) {
        if (distance == null) return Double.MAX_VALUE;
        String s = distance.trim().toLowerCase();
        try {
            if (s.endsWith("km")) return Double.parseDouble(s.substring(0, s.length() - 2));
            if (s.endsWith("m")) return Double.parseDouble(s.substring(0, s.length() - 1)) / 1000.0;
            return Double.parseDouble(s) / 1000.0;
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static boolean geo(Doc d, JsonObject arg) {
        double max = km(J.str(arg, "distance"));
        for (Map.Entry<String, JsonElement> f : arg.entrySet()) {
            if (!f.getValue().isJsonObject()) continue;
            JsonObject origin = f.getValue().getAsJsonObject();
            double dist = distanceTo(d, field(f.getKey()), J.dbl(origin, "lat", 0), J.dbl(origin, "lon", J.dbl(origin, "lng", 0)));
            if (dist < 0 || dist > max) return false;
        }
        return true;
    }

    static double distanceTo(Doc d, String field, double lat, double lon) {
        JsonElement point = J.path(d.source, field);
        if (point == null || !point.isJsonObject()) return -1;
        JsonObject p = point.getAsJsonObject();
        double dist = J.km(lat, lon, J.dbl(p, "lat", 0), J.dbl(p, "lon", J.dbl(p, "lng", 0)));
        d.distanceKm = dist;
        return dist;
    }

    /** Sorts by the body's "sort" (field order or _geo_distance), keeping index order otherwise. */
    static void sort(List<Doc> docs, JsonElement sort) {
        Comparator<Doc> cmp = null;
        for (JsonElement s : clauses(sort)) {
            Comparator<Doc> c = null;
            if (s.isJsonPrimitive()) {
                String f = field(s.getAsString());
                c = (x, y) -> compareValues(J.path(x.source, f), J.path(y.source, f));
            } else if (s.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : s.getAsJsonObject().entrySet()) {
                    JsonObject spec = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : J.obj("order", e.getValue());
                    boolean desc = "desc".equalsIgnoreCase(J.str(spec, "order", "asc"));
                    if ("_geo_distance".equals(e.getKey())) {
                        for (Map.Entry<String, JsonElement> g : spec.entrySet()) {
                            if (!g.getValue().isJsonObject()) continue;
                            String f = field(g.getKey());
                            JsonObject o = g.getValue().getAsJsonObject();
                            double lat = J.dbl(o, "lat", 0);
                            double lon = J.dbl(o, "lon", J.dbl(o, "lng", 0));
                            for (Doc d : docs) distanceTo(d, f, lat, lon);
                            c = Comparator.comparingDouble(d -> d.distanceKm < 0 ? Double.MAX_VALUE : d.distanceKm);
                        }
                    } else if (!"_score".equals(e.getKey())) {
                        String f = field(e.getKey());
                        c = (x, y) -> compareValues(J.path(x.source, f), J.path(y.source, f));
                    }
                    if (c != null && desc) c = c.reversed();
                }
            }
            if (c != null) cmp = cmp == null ? c : cmp.thenComparing(c);
        }
        if (cmp != null) docs.sort(cmp);
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        String x = Filters.text(a);
        String y = Filters.text(b);
        if (x == null || y == null) return x == null ? (y == null ? 0 : 1) : -1;
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return J.fold(x).compareTo(J.fold(y));
        }
    }

    /** Runs a search body over the docs: the query, the sort, then from/size (the URL's win). */
    static JsonObject search(String index, List<Doc> all, JsonObject body, Req r) {
        List<Doc> hits = new ArrayList<>();
        JsonElement query = body.get("query");
        for (Doc d : all) if (eval(d, query)) hits.add(d);
        sort(hits, body.get("sort"));
        int from = (int) r.qLong("from", J.lng(body, "from", 0));
        int size = (int) r.qLong("size", J.lng(body, "size", 10));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < hits.size() && page.size() < size; i++) page.add(hit(index, hits.get(i)));
        // Scores are fixed at 1.0 and _score sorts are skipped, so unsorted hits keep index order.
        // The total is always exact with relation eq, where Elasticsearch stops counting at 10,000
        // by default.
        return J.obj("took", 1, "timed_out", false, "_shards", J.obj("total", 1, "successful", 1, "skipped", 0, "failed", 0),
                "hits", J.obj("total", J.obj("value", hits.size(), "relation", "eq"), "max_score", 1.0, "hits", page));
    }

    static JsonObject hit(String index, Doc d) {
        JsonObject h = J.obj("_index", index, "_type", "_doc", "_id", d.id, "_score", 1.0, "_source", d.source.deepCopy());
        if (d.distanceKm >= 0) {
            h.add("sort", J.arr(d.distanceKm));
            h.add("fields", J.obj("distance", J.arr(d.distanceKm)));
        }
        return h;
    }
}
