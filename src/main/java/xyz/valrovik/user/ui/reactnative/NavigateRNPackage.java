package xyz.valrovik.user.ui.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * The native modules the React Native screens call: RNManager.
 */
public class NavigateRNPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // singletonList is immutable, so adding a second module needs a different list.
        return Collections.singletonList(new NavigateRNModule(reactContext));
    }
}
