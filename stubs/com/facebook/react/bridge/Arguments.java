// Stand-in for React Native's bridge (native runtime, can't load here): makes bridge maps and turns
// them into Bundles (nested maps become nested Bundles).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * This handles only strings and nested maps, whereas React Native also converts numbers and
     * booleans.
     */
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) return null;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) {
            Object v = e.getValue();
            if (v == null || v instanceof String) bundle.putString(e.getKey(), (String) v);
            else bundle.putBundle(e.getKey(), toBundle((ReadableMap) v));
        }
        return bundle;
    }
}
