/*
 * Broadcast receiver for actions from the incoming-call notification. When the intent carries
 * extras, it reads the action string and opens the incoming-call screen for the open action. It
 * then cancels the notification with id 120, whether or not an action matched. An intent without
 * extras is ignored.
 */
package xyz.valrovik.common.stringee;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import xyz.valrovik.common.Foreground;
import xyz.valrovik.common.ui.base.IncomingCallActivity;

public class HeadsUpNotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive( Context context, Intent intent ) {
        String action;
        if ( intent != null && intent.getExtras() != null ) {
            action = intent.getStringExtra( "CALL_RESPONSE_ACTION_KEY" );
            if ( action != null ) {
                performClickAction( context, action );
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
            notificationManager.cancel( 120 );
        }
    }

    private void performClickAction( Context context, String action ) {


        // Any other action value is ignored. bAllowRun is set on Foreground before the activity is
        // started.
        if ( "xyz.valrovik.user.CALL_OPEN_INCOMING_CALL_ACTION".equals( action ) ) {
            Foreground.get().bAllowRun = true;
            IncomingCallActivity.start( context );
        }

    }

}
