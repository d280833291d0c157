// Stand-in for React Native's bridge (com.facebook.react): its runtime is native (JS engine .so
// files) and can't load on a JVM. A map handed over from JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    HashMap<String, Object> toHashMap();
}
