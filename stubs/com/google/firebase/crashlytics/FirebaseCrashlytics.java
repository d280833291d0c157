// Stand-in for Firebase Crashlytics: the oldest served version (18.4.3) drags in the 2023 Firebase
// stack (firebase-common 20.3, sessions, datastore), which clashes with the app's 2020 Firebase
// libraries, and its report service can't be reached. Keeps the user id and custom keys and, while
// collection is on, writes each recorded exception with them to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;
    /**
     * Starts off, so nothing is logged until enabled; real Crashlytics collects by default.
     */
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    public synchronized void setCustomKey(String key, int value) {
        customKeys.put(key, Integer.toString(value));
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void recordException(Throwable throwable) {
        if (!collectionEnabled || throwable == null) return;
        Log.w(TAG, "non-fatal for user " + userId + " " + customKeys, throwable);
    }
}
