// Stand-in for firebase-messaging's FirebaseMessagingService: the served 20.1.5 is built on the
// internals of firebase-iid 20.1.5, which isn't served (21.1.0 is on the class path), so the served
// service can't even be made; FCM itself can't be reached here. This one does what the platform
// hands a messaging service: an intent with action com.google.firebase.MESSAGING_EVENT brings a
// message (its extras) to onMessageReceived, one with com.google.firebase.messaging.NEW_TOKEN
// brings a new registration token (extra "token") to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            // Called on the main thread here; the real service uses a background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras() != null ? intent.getExtras() : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
