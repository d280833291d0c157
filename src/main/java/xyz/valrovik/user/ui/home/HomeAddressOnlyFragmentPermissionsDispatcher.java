/*
 * Gates the fragment's updateLocation behind fine and coarse location permission. If both are held
 * it calls straight through; otherwise it parks a request object in a static field and asks the
 * system. The fragment forwards results to onRequestPermissionsResult, which resumes the parked
 * request only when every permission was granted and then clears it.
 */
package xyz.valrovik.user.ui.home;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeAddressOnlyFragmentPermissionsDispatcher {

    private static final int REQUEST_UPDATELOCATION = 0;

    /**
     * hasSelfPermissions needs both entries granted, whereas startLocationUpdates accepts either
     * one.
     */
    private static final String[] PERMISSION_UPDATELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * A single static slot, so a newer request replaces an older pending one, even across fragment
     * instances.
     */
    private static GrantableRequest PENDING_UPDATELOCATION;

    private HomeAddressOnlyFragmentPermissionsDispatcher() {
    }

    static void updateLocationWithPermissionCheck(HomeAddressOnlyFragment target, GoogleMap googleMap) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_UPDATELOCATION)) {
            target.updateLocation(googleMap);
        } else {
            // Stored before asking so that the result callback can resume it.
            PENDING_UPDATELOCATION = new HomeAddressOnlyFragmentUpdateLocationPermissionRequest(target, googleMap);
            target.requestPermissions(PERMISSION_UPDATELOCATION, REQUEST_UPDATELOCATION);
        }
    }

    static void onRequestPermissionsResult(HomeAddressOnlyFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_UPDATELOCATION:
                // The pending request resumes only if every result is granted; it is cleared on
                // any result for this code, so a denial drops it.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_UPDATELOCATION != null) {
                        PENDING_UPDATELOCATION.grant();
                    }
                }
                PENDING_UPDATELOCATION = null;
                break;
        }
    }

    private static final class HomeAddressOnlyFragmentUpdateLocationPermissionRequest implements GrantableRequest {

        /**
         * The weak reference keeps a pending request from holding the fragment alive; grant and
         * proceed do nothing once it has been collected.
         */
        private final WeakReference<HomeAddressOnlyFragment> weakTarget;

        private final GoogleMap googleMap;

        private HomeAddressOnlyFragmentUpdateLocationPermissionRequest(HomeAddressOnlyFragment target, GoogleMap googleMap) {
            this.weakTarget = new WeakReference<>(target);
            this.googleMap = googleMap;
        }

        @Override
        public void proceed() {
            HomeAddressOnlyFragment target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the result comes back through the same
            // switch case.
            target.requestPermissions(PERMISSION_UPDATELOCATION, REQUEST_UPDATELOCATION);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            HomeAddressOnlyFragment target = weakTarget.get();
            if (target == null) return;
            target.updateLocation(googleMap);
        }
    }
}
