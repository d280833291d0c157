/*
 * Singleton around one StringeeClient that connects with the stored Stringee token, registers the
 * Firebase token for push, and keeps the last incoming call. When not yet connected,
 * connectStringeeServer installs a fresh connection listener before connecting, so the
 * StringeeConnectingState from the latest such call receives later events. Incoming calls are
 * stored in mStringeeCall, and IncomingCallActivity is started with the context from that connect
 * call. disconnect drops the client and the next connect builds a new one.
 * isStringeeTokenRegistered is set by a successful push registration and cleared by a successful
 * unRegisterPush.
 */
package xyz.valrovik.common.stringee;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.stringee.StringeeClient;
import com.stringee.call.StringeeCall;
import com.stringee.call.StringeeCall2;
import com.stringee.exception.StringeeError;
import com.stringee.listener.StatusListener;
import com.stringee.listener.StringeeConnectionListener;

import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.Foreground;
import xyz.valrovik.common.ui.base.IncomingCallActivity;
import xyz.valrovik.common.util.CommonDataManager;

public class StringeeManager {
    public static StringeeManager instance = new StringeeManager();

    /**
     * Built when the singleton is created, which happens at class load, so CommonApp.getContext()
     * must be available by then.
     */
    private StringeeClient client = new StringeeClient( CommonApp.getContext() );

    /**
     * Once true, later connections skip push-token registration until unRegisterPush succeeds or
     * the process restarts.
     */
    private boolean isStringeeTokenRegistered = false;
    public static final String STRINGEE_PUSH_NOTIFICATION = "stringeePushNotification";

    private Context mContext = null;

    private StringeeManager() {
    }

    public static StringeeManager getInstance() {
        return instance;
    }


    /**
     * Last incoming StringeeCall. It is replaced by each new one and is not cleared in this class.
     */
    private StringeeCall mStringeeCall;

    /**
     * An existing connection reports onConnected at once and does nothing else. Otherwise a new
     * listener replaces any earlier one, so only this call's state callback hears later events,
     * and the client connects with the token from CommonDataManager.
     */
    public void connectStringeeServer( Context context, StringeeConnectingState stringeeConnectingState ) {

        this.mContext = context;

        Timber.d( "connect to stringee server" );

        // Recreates the client after disconnect set it to null.
        if ( client == null ) {
            client = new StringeeClient( CommonApp.getContext() );
        }

        // When already connected, onConnected fires synchronously and no listener or push-token
        // work is redone.
        if ( client.isConnected() ) {
            Timber.d( "abort because already connected!" );
            if ( stringeeConnectingState != null )
                stringeeConnectingState.onConnected();
            return;
        }

        client.setConnectionListener( new StringeeConnectionListener() {

            @Override
            public void onConnectionDisconnected( StringeeClient stringeeClient, boolean b ) {
                Timber.d( "Stringee onConnectionDisconnected " );

                // A disconnect is reported to the caller as a failed connection.
                if ( stringeeConnectingState != null ) {
                    stringeeConnectingState.onConnectFail();
                }
            }

            @Override
            public void onIncomingCall2( StringeeCall2 stringeeCall2 ) {
                // StringeeCall2 calls are only logged by their from value; they are neither stored
                // nor shown.
                Timber.d( stringeeCall2.getFrom() );
            }

            @Override
            public void onIncomingCall( StringeeCall stringeeCall ) {
                Timber.d( "Stringee onIncomingCall " );
                Foreground.get().bAllowRun = true;
                // The call is stored before the activity starts, so getStringeeCall returns this
                // call by the time IncomingCallActivity.start runs.
                mStringeeCall = stringeeCall;
                // Uses the context passed to the connect call that installed this listener, for
                // example the application context from StringeeConnectService.
                IncomingCallActivity.start( context );
            }


            @Override
            public void onCustomMessage( String s, JSONObject jsonObject ) {
                Timber.d( "Stringee onCustomMessage " );
            }

            @Override
            public void onTopicMessage( String s, JSONObject jsonObject ) {
                Timber.d( "Stringee onTopicMessage " );
            }

            @Override
            public void onConnectionError( StringeeClient stringeeClient, StringeeError error ) {

                Timber.d( "Stringee onConnectionError " + error.getMessage() );
                if ( stringeeConnectingState != null )
                    stringeeConnectingState.onConnectFail();

            }

            @Override
            public void onRequestNewToken( StringeeClient stringeeClient ) {
                // Only logged here.
                Timber.e( "Stringee onRequestNewToken " );
            }

            @Override
            public void onConnectionConnected( StringeeClient stringeeClient, boolean b ) {
                Timber.d( "Stringee onConnectionConnected " );
                Log.w( "StringeeManager", "Stringee onConnectionConnected " );

                // The state callback reports connected only after the push-token request returns,
                // and does so on success or on error. When the token was already registered,
                // onConnected is called right away.
                if ( !isStringeeTokenRegistered ) {

                    // The Firebase token read at connection time is the one registered with
                    // Stringee for push.
                    String tok = FirebaseInstanceId.getInstance().getToken();
                    Timber.d( "Stringee: token " + tok );

                    getClient().registerPushToken( tok, new StatusListener() {
                        @Override
                        public void onSuccess() {
                            Timber.d( "Stringee: Register push token successfully." );
                            // The flag is set only here, so after a failed registration the next
                            // onConnectionConnected tries again.
                            isStringeeTokenRegistered = true;
                            Log.w( "StringeeManager", "Register push token successfully. " );
                            if ( stringeeConnectingState != null ) {
                                stringeeConnectingState.onConnected();
                            }
                        }

                        @Override
                        public void onError( StringeeError error ) {
                            Timber.e( "Stringee register push token unsuccessfully: " + error.getMessage() );
                            Log.w( "StringeeManager", "Stringee register push token unsuccessfully: \" + error.getMessage()" );
                            if ( stringeeConnectingState != null ) {
                                stringeeConnectingState.onConnected();
                            }
                        }
                    } );
                } else if ( stringeeConnectingState != null ) {
                    stringeeConnectingState.onConnected();
                }

            }
        } );

        Timber.d( "Connect to Stringee with token" );
        // Connecting is asynchronous, and its results arrive through the listener set above.
        client.connect( CommonDataManager.getInstance().getStringeeToken() );
    }

    /**
     * Nulling the client makes the next connectStringeeServer build a new one, and getClient
     * returns null until then. isStringeeTokenRegistered is left unchanged.
     */
    public void disconnect() {
        if ( client != null ) {
            client.disconnect();
            client = null;
        }
    }

    /**
     * Asks Stringee to drop this device's Firebase token and returns quietly when the client is
     * null. The flag is cleared only on success, so after a failed attempt it stays true and later
     * connections do not re-register.
     */
    public void unRegisterPush() {

        try {
            String tok = FirebaseInstanceId.getInstance().getToken();

            if ( client == null )
                return;


            client.unregisterPushToken( tok, new StatusListener() {
                @Override
                public void onSuccess() {
                    Timber.d( "Stringee: Register push token successfully." );
                    isStringeeTokenRegistered = false;

                }

                @Override
                public void onError( StringeeError error ) {
                    Timber.e( "Stringee register push token unsuccessfully: " + error.getMessage() );
                    Log.w( "StringeeManager", "Stringee register push token unsuccessfully: \" + error.getMessage()" );

                }
            } );
        } catch ( Exception e ) {
            Timber.e( e );
        }

    }

    /**
     * May return null after disconnect until the next connect.
     */
    public StringeeClient getClient() {
        return client;
    }

    public StringeeCall getStringeeCall() {
        return mStringeeCall;
    }
}
