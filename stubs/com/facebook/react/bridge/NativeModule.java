// Stand-in for React Native's bridge (native runtime, can't load here): a Java module JavaScript
// calls by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
