package com.evvivo.common.permission;

import android.app.Activity;

/**
 * Checks and requests runtime permissions. The activity forwards its permission results to
 * onRequestPermissionsResult.
 */
public interface PermissionManager {

    void checkPermissions(Activity activity, String[] permissions, int requestCode, PermissionManagerCallback permissionManagerCallback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Called once the user has accepted the rationale shown for these permissions.
     */
    void positiveRationaleResult(int requestCode, String[] permissions);

    interface PermissionManagerCallback {

        void permissionsGranted(int requestCode);

        void permissionsDenied(String[] deniedPermissions);

        void showPermissionRationale(int requestCode, String[] permissions);
    }
}
