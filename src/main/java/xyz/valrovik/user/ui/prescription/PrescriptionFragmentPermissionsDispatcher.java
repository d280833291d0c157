/*
 * Asks for camera and storage access on the fragment's behalf and calls onNeedsPermission when
 * both are already held or once both are granted. A request result with any other code is ignored.
 */
package xyz.valrovik.user.ui.prescription;

import permissions.dispatcher.PermissionUtils;

final class PrescriptionFragmentPermissionsDispatcher {
  /**
   * The code sent with the request; onRequestPermissionsResult acts only on results carrying it.
   */
  private static final int REQUEST_ONNEEDSPERMISSION = 3;

  private static final String[] PERMISSION_ONNEEDSPERMISSION = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

  private PrescriptionFragmentPermissionsDispatcher() {
  }

  static void onNeedsPermissionWithPermissionCheck(PrescriptionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ONNEEDSPERMISSION)) {
      target.onNeedsPermission();
    } else {
      target.requestPermissions(PERMISSION_ONNEEDSPERMISSION, REQUEST_ONNEEDSPERMISSION);
    }
  }

  static void onRequestPermissionsResult(PrescriptionFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONNEEDSPERMISSION:
      // Every requested permission must be granted; a denial does nothing further.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onNeedsPermission();
      }
      break;
      default:
      break;
    }
  }
}
