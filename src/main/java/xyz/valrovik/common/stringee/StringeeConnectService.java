/*
 * Service that, when created, asks StringeeManager to connect with the application context. Both
 * result callbacks are empty, so the outcome shows only in StringeeManager's logging.
 */
package xyz.valrovik.common.stringee;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

public class StringeeConnectService extends Service {
    /**
     * Returning null means the service cannot be bound and is only started.
     */
    @Override
    public IBinder onBind( Intent intent ) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d( "check if Stringee connected" );
        StringeeManager.getInstance().connectStringeeServer( getApplicationContext(), new StringeeConnectingState() {

            @Override
            public void onConnected() {
            }


            @Override
            public void onConnectFail() {

            }
        } );

    }

}
