// Stand-in for the Stringee SDK (com.stringee): a calling service whose SDK is not served here and
// whose servers can't be reached. The client "connects" with any non-empty token and keeps the
// registered push token; no server rings calls, so a test rings one in with ringIncomingCall.
// Listener callbacks are posted to the main looper, as they arrive later from the real service.
package com.stringee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.stringee.call.StringeeCall;
import com.stringee.exception.StringeeError;
import com.stringee.listener.StatusListener;
import com.stringee.listener.StringeeConnectionListener;

public class StringeeClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private StringeeConnectionListener listener;
    private boolean connected;
    private String pushToken;

    public StringeeClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnectionListener(StringeeConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(String token) {
        main.post(() -> {
            if (TextUtils.isEmpty(token)) {
                if (listener != null) listener.onConnectionError(this, new StringeeError(-1, "Access token is empty"));
                return;
            }
            connected = true;
            if (listener != null) listener.onConnectionConnected(this, false);
        });
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        StringeeConnectionListener l = listener;
        main.post(() -> {
            if (l != null) l.onConnectionDisconnected(this, false);
        });
    }

    public void registerPushToken(String token, StatusListener statusListener) {
        main.post(() -> {
            if (!connected || TextUtils.isEmpty(token)) {
                statusListener.onError(new StringeeError(-2, connected ? "Push token is empty" : "Client is not connected"));
                return;
            }
            pushToken = token;
            statusListener.onSuccess();
        });
    }

    public void unregisterPushToken(String token, StatusListener statusListener) {
        main.post(() -> {
            if (!connected || TextUtils.isEmpty(token) || !token.equals(pushToken)) {
                statusListener.onError(new StringeeError(-3, connected ? "Push token is not registered" : "Client is not connected"));
                return;
            }
            pushToken = null;
            statusListener.onSuccess();
        });
    }

    /**
     * Rings an incoming call into this client, as the service does when someone calls its user:
     * the listener gets onIncomingCall. Needs a connected client.
     */
    public StringeeCall ringIncomingCall(String from, String fromAlias, boolean isVideoCall) {
        if (!connected) throw new IllegalStateException("Stringee client is not connected");
        StringeeCall call = new StringeeCall(this, from, fromAlias, isVideoCall);
        main.post(() -> {
            if (listener != null) listener.onIncomingCall(call);
        });
        return call;
    }
}
