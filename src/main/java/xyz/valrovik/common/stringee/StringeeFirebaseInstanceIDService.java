/*
 * On each Firebase token refresh, starts a Stringee connection through StringeeManager with empty
 * callbacks. If a connection is already up, StringeeManager returns early and the new token is not
 * registered here.
 */
package xyz.valrovik.common.stringee;

import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

public class StringeeFirebaseInstanceIDService extends FirebaseInstanceIdService {

  @Override
  public void onTokenRefresh() {
    Timber.d( "Stringee onTokenRefresh" );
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
