// Part of the stand-in for the app's servers (see LocalBackend): routes a request by method and
// path, whatever the host. A pattern is "/seg/{var}/seg"; "{env?}" is an optional first segment
// (the chat APIs put an environment segment first, which may be empty).
package xyz.valrovik.standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

final class Router {
    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean optionalFirst;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            String p = pattern.startsWith("/") ? pattern.substring(1) : pattern;
            String[] split = p.isEmpty() ? new String[0] : p.split("/");
            this.optionalFirst = split.length > 0 && split[0].endsWith("?}");
            this.parts = split;
            this.handler = handler;
        }

        boolean match(Req r) {
            if (!method.equals(r.method)) return false;
            if (tryMatch(r, 0)) return true;
            return optionalFirst && tryMatch(r, 1);
        }

        private boolean tryMatch(Req r, int skip) {
            if (parts.length - skip != r.segs.size()) return false;
            r.vars.clear();
            for (int i = skip; i < parts.length; i++) {
                String part = parts[i];
                String seg = r.segs.get(i - skip);
                if (part.startsWith("{")) {
                    r.vars.put(part.substring(1, part.length() - (part.endsWith("?}") ? 2 : 1)), seg);
                } else if (!part.equals(seg)) {
                    r.vars.clear();
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    Reply dispatch(Req r) {
        for (Route route : routes) {
            if (route.match(r)) {
                try {
                    Object out = route.handler.handle(r);
                    if (out instanceof Reply) return (Reply) out;
                    return Reply.ok((JsonElement) out);
                } catch (Reply.Fail f) {
                    return f.reply;
                }
            }
        }
        for (Route route : routes) {
            if (new Route(r.method, "/" + String.join("/", route.parts), route.handler).match(r)) {
                return Reply.error(405, "METHOD_NOT_ALLOWED", r.method + " is not allowed on " + r.path());
            }
        }
        return Reply.error(404, "NOT_FOUND", "No such resource: " + r.method + " " + r.path());
    }
}
