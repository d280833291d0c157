/*
 * Runs HomeFragment.updateLocation only once both fine and coarse location permissions are held.
 * updateLocationWithPermissionCheck calls it at once if they are granted. Otherwise it stores a
 * pending request holding the map and asks the fragment to request the permissions under code 1.
 * The fragment must forward its permission results to onRequestPermissionsResult, which runs the
 * pending request only when verifyPermissions accepts the results, and then clears it.
 */
package xyz.valrovik.user.ui.home;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
    private static final int REQUEST_UPDATELOCATION = 1;

    private static final String[] PERMISSION_UPDATELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * A single static slot shared by every HomeFragment, so a second check made before the first
     * result arrives replaces the earlier pending map.
     */
    private static GrantableRequest PENDING_UPDATELOCATION;

    private HomeFragmentPermissionsDispatcher() {
    }

    static void updateLocationWithPermissionCheck(HomeFragment target, GoogleMap googleMap) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_UPDATELOCATION)) {
            target.updateLocation(googleMap);
        } else {
            PENDING_UPDATELOCATION = new HomeFragmentUpdateLocationPermissionRequest(target, googleMap);
            target.requestPermissions(PERMISSION_UPDATELOCATION, REQUEST_UPDATELOCATION);
        }
    }

    static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_UPDATELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_UPDATELOCATION != null) {
                        PENDING_UPDATELOCATION.grant();
                    }
                }
                // Cleared on every result for this code, granted or not, so after a denial a later
                // update must start a new check.
                PENDING_UPDATELOCATION = null;
                break;
            // Results for other request codes are ignored and leave any pending request in place.
            default:
                break;
        }
    }

    private static final class HomeFragmentUpdateLocationPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so that a pending request does not keep a destroyed fragment alive; once the
         * fragment is collected, grant and proceed return without doing anything.
         */
        private final WeakReference<HomeFragment> weakTarget;

        private final GoogleMap googleMap;

        private HomeFragmentUpdateLocationPermissionRequest(HomeFragment target, GoogleMap googleMap) {
            this.weakTarget = new WeakReference<>(target);
            this.googleMap = googleMap;
        }

        @Override
        public void proceed() {
            HomeFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_UPDATELOCATION, REQUEST_UPDATELOCATION);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            HomeFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.updateLocation(googleMap);
        }
    }
}
