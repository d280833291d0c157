// Stand-in for the Stringee SDK (com.stringee), a calling service that isn't served or reachable
// here. What a StringeeClient tells about its connection and the calls that come in.
package com.stringee.listener;

import com.stringee.StringeeClient;
import com.stringee.call.StringeeCall;
import com.stringee.call.StringeeCall2;
import com.stringee.exception.StringeeError;

import org.json.JSONObject;

public interface StringeeConnectionListener {
    void onConnectionConnected(StringeeClient client, boolean isReconnecting);

    void onConnectionDisconnected(StringeeClient client, boolean isReconnecting);

    void onIncomingCall(StringeeCall call);

    void onIncomingCall2(StringeeCall2 call);

    void onConnectionError(StringeeClient client, StringeeError error);

    void onRequestNewToken(StringeeClient client);

    void onCustomMessage(String from, JSONObject message);

    void onTopicMessage(String from, JSONObject message);
}
