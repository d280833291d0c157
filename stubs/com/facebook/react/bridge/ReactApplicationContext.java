// Stand-in for React Native's bridge (native runtime, can't load here): the app context a native
// module lives in; no React host runs here, so there is no current activity.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public Activity getCurrentActivity() {
        return null;
    }
}
