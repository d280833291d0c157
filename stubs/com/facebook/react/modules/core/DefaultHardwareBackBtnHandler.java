// Stand-in for React Native (native runtime, can't load here): what a host activity does with a
// back press that JavaScript doesn't handle.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
