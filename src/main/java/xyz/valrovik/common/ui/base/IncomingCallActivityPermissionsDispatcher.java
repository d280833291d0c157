/*
 * Runs an IncomingCallActivity callback only once its runtime permissions are held: audio needs
 * RECORD_AUDIO, and video needs RECORD_AUDIO plus CAMERA. If the permissions are already granted,
 * the callback runs at once. Otherwise the system request is started with a request code. The
 * activity must forward its onRequestPermissionsResult here so that code can be matched back to
 * the granted or denied callback.
 */
package xyz.valrovik.common.ui.base;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class IncomingCallActivityPermissionsDispatcher {

    /**
     * The two codes must differ, because onRequestPermissionsResult uses them to tell which flow a
     * result belongs to.
     */
    private static final int REQUEST_ONAUDIONEEDSPERMISSION = 0;
    private static final int REQUEST_ONVIDEONEEDSPERMISSION = 1;

    private static final String[] PERMISSION_ONAUDIONEEDSPERMISSION = {Manifest.permission.RECORD_AUDIO};
    private static final String[] PERMISSION_ONVIDEONEEDSPERMISSION = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /**
     * Static helpers only; the class is never instantiated.
     */
    private IncomingCallActivityPermissionsDispatcher() {
    }

    static void onVideoNeedsPermissionWithPermissionCheck( IncomingCallActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONVIDEONEEDSPERMISSION)) {
            target.onVideoNeedsPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONVIDEONEEDSPERMISSION, REQUEST_ONVIDEONEEDSPERMISSION);
        }
    }

    static void onAudioNeedsPermissionWithPermissionCheck( IncomingCallActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONAUDIONEEDSPERMISSION)) {
            target.onAudioNeedsPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONAUDIONEEDSPERMISSION, REQUEST_ONAUDIONEEDSPERMISSION);
        }
    }

    static void onRequestPermissionsResult( IncomingCallActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONAUDIONEEDSPERMISSION:
                // verifyPermissions requires every entry to be granted. For video, a granted
                // microphone with a refused camera therefore goes to onVideoPermissionDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onAudioNeedsPermission();
                } else {
                    target.onAudioPermissionDenied();
                }
                break;
            case REQUEST_ONVIDEONEEDSPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onVideoNeedsPermission();
                } else {
                    target.onVideoPermissionDenied();
                }
                break;
            // Results for request codes not issued here are ignored.
            default:
                break;
        }
    }
}
