// Stand-in for the Stringee SDK (com.stringee): a calling service whose SDK is not served here and
// whose media/signalling servers can't be reached. A call rung in by StringeeClient.ringIncomingCall;
// its methods change the call's state and tell the call listener (posted to the main looper, as
// the real service answers later). No media flows: getStats reports nothing received.
package com.stringee.call;

import android.os.Handler;
import android.os.Looper;

import com.stringee.StringeeClient;
import com.stringee.listener.StatusListener;

import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

public class StringeeCall {

    public enum SignalingState {CALLING, RINGING, ANSWERED, ENDED}

    public enum MediaState {CONNECTED, DISCONNECTED}

    public interface StringeeCallListener {
        void onSignalingStateChange(StringeeCall call, SignalingState state, String reason, int sipCode, String sipReason);

        void onError(StringeeCall call, int code, String description);

        void onHandledOnAnotherDevice(StringeeCall call, SignalingState state, String description);

        void onMediaStateChange(StringeeCall call, MediaState state);

        void onLocalStream(StringeeCall call);

        void onRemoteStream(StringeeCall call);

        void onCallInfo(StringeeCall call, JSONObject info);
    }

    public interface CallStatsListener {
        void onCallStats(StringeeCallStats stats);
    }

    public static class StringeeCallStats {
        public long timeStamp;
        public long callBytesReceived;
        public int callPacketsLost;
        public int callPacketsReceived;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringeeClient client;
    private final String from;
    private final String fromAlias;
    private final boolean videoCall;
    private StringeeCallListener listener;
    private SignalingState state = SignalingState.CALLING;
    private boolean muted;
    private SurfaceViewRenderer localView;
    private SurfaceViewRenderer remoteView;

    public StringeeCall(StringeeClient client, String from, String fromAlias, boolean isVideoCall) {
        this.client = client;
        this.from = from;
        this.fromAlias = fromAlias;
        this.videoCall = isVideoCall;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public String getFrom() {
        return from;
    }

    public String getFromAlias() {
        return fromAlias;
    }

    public SignalingState getState() {
        return state;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setCallListener(StringeeCallListener listener) {
        this.listener = listener;
    }

    public SurfaceViewRenderer getLocalView() {
        if (localView == null) localView = new SurfaceViewRenderer(client.getContext());
        return localView;
    }

    public SurfaceViewRenderer getRemoteView() {
        if (remoteView == null) remoteView = new SurfaceViewRenderer(client.getContext());
        return remoteView;
    }

    public void renderLocalView(boolean mirror) {
        getLocalView().setMirror(mirror);
    }

    public void renderRemoteView(boolean mirror) {
        getRemoteView().setMirror(mirror);
    }

    /** Tells the caller this device rings; the local and remote streams then come up. */
    public void ringing(StatusListener statusListener) {
        if (state != SignalingState.CALLING) return;
        changeState(SignalingState.RINGING, "Ringing", 180, "Ringing");
        main.post(() -> {
            if (statusListener != null) statusListener.onSuccess();
            if (listener != null) {
                listener.onLocalStream(this);
                listener.onRemoteStream(this);
            }
        });
    }

    public void answer() {
        if (state == SignalingState.ANSWERED || state == SignalingState.ENDED) return;
        changeState(SignalingState.ANSWERED, "Answered", 200, "OK");
        main.post(() -> {
            if (listener != null) listener.onMediaStateChange(this, MediaState.CONNECTED);
        });
    }

    public void hangup() {
        if (state == SignalingState.ENDED) return;
        boolean hadMedia = state == SignalingState.ANSWERED;
        changeState(SignalingState.ENDED, "Ended", 200, "OK");
        if (hadMedia) {
            main.post(() -> {
                if (listener != null) listener.onMediaStateChange(this, MediaState.DISCONNECTED);
            });
        }
    }

    /**
     * Only records the flag here; the Stringee SDK also mutes the local audio.
     */
    public void mute(boolean mute) {
        muted = mute;
    }

    /**
     * Empty here, unlike the Stringee SDK, which turns the local video on or off.
     */
    public void enableVideo(boolean enable) {
    }

    public void switchCamera(StatusListener statusListener) {
        if (statusListener != null) main.post(statusListener::onSuccess);
    }

    public void getStats(CallStatsListener statsListener) {
        StringeeCallStats stats = new StringeeCallStats();
        stats.timeStamp = System.currentTimeMillis();
        main.post(() -> statsListener.onCallStats(stats));
    }

    private void changeState(SignalingState newState, String reason, int sipCode, String sipReason) {
        state = newState;
        main.post(() -> {
            if (listener != null) listener.onSignalingStateChange(this, newState, reason, sipCode, sipReason);
        });
    }
}
