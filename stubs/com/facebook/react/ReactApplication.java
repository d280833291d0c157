// Stand-in for React Native (native runtime, can't load here): the Application that holds the
// React host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
