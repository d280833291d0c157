/*
 * Gates the fragment's updateLocation behind runtime fine and coarse location permissions. When
 * both are held it runs at once; otherwise a pending request is stored and the fragment asks for
 * them with code 2. The fragment forwards permission results here, and the pending call runs only
 * if every result is granted.
 */
package xyz.valrovik.user.ui.location;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionFragmentPermissionsDispatcher {
  private static final int REQUEST_UPDATELOCATION = 2;

  private static final String[] PERMISSION_UPDATELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Static, so one pending request is shared across fragment instances, and a newer request
   * replaces an older one.
   */
  private static GrantableRequest PENDING_UPDATELOCATION;

  private LocationPermissionFragmentPermissionsDispatcher() {
  }

  static void updateLocationWithPermissionCheck(LocationPermissionFragment target, GoogleMap googleMap) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_UPDATELOCATION)) {
      target.updateLocation(googleMap);
    } else {
      PENDING_UPDATELOCATION = new LocationPermissionFragmentUpdateLocationPermissionRequest(target, googleMap);
      target.requestPermissions(PERMISSION_UPDATELOCATION, REQUEST_UPDATELOCATION);
    }
  }

  static void onRequestPermissionsResult(LocationPermissionFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_UPDATELOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_UPDATELOCATION != null) {
            PENDING_UPDATELOCATION.grant();
          }
        }
        // Cleared whether permission was granted or denied, so a later result cannot replay it.
        PENDING_UPDATELOCATION = null;
        break;
      default:
    }
  }

  private static final class LocationPermissionFragmentUpdateLocationPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so the pending request does not keep a destroyed fragment alive; each action
     * does nothing once the fragment is gone.
     */
    private final WeakReference<LocationPermissionFragment> weakTarget;

    private final GoogleMap googleMap;

    private LocationPermissionFragmentUpdateLocationPermissionRequest(LocationPermissionFragment target,
                                                                      GoogleMap googleMap) {
      this.weakTarget =  new WeakReference<>(target);

      this.googleMap = googleMap;
    }

    @Override
    public void proceed()  {
      LocationPermissionFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_UPDATELOCATION, REQUEST_UPDATELOCATION);
    }

    @Override
    public void grant() {
      LocationPermissionFragment target = weakTarget.get();
      if (target == null) return;
      target.updateLocation(
          googleMap);
    }
    @Override
    public void cancel()  {}
  }
}
