// Stand-in for React Native's bridge (native runtime, can't load here): the app context a native
// module lives in; its current activity is the one whose React screen last resumed.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Nothing clears it here, while React Native drops the activity when the host is destroyed.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }
}
