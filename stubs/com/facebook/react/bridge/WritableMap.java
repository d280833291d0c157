// Stand-in for React Native's bridge (native runtime, can't load here): a map handed to JavaScript.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putMap(String key, ReadableMap value);
}
