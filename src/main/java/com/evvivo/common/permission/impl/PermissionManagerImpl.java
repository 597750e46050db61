/*
 * Checks runtime permissions for an Activity and reports the outcome to a callback keyed by
 * request code. checkPermissions records the request and answers at once when every permission is
 * held. Otherwise it asks the callback to show a rationale for those the system flags and requests
 * the rest. Results arrive in onRequestPermissionsResult, which finds the stored request, reports
 * granted or denied, and removes it. positiveRationaleResult issues a request for permissions
 * accepted after a rationale, using the Activity stored under the same code.
 */
package com.evvivo.common.permission.impl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evvivo.common.permission.PermissionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PermissionManagerImpl implements PermissionManager {

    private class PendingRequest {
        private Activity activity;
        private PermissionManagerCallback callback;

        PendingRequest(Activity activity, PermissionManagerCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }
    }

    /**
     * Keyed by request code: a second call with the same code replaces the earlier entry, so only
     * the newest callback receives the result.
     */
    private Map<Integer, PendingRequest> pendingRequests = new HashMap<>();

    @Override
    public void checkPermissions(final Activity activity,
                                 final String[] permissions,
                                 final int requestCode,
                                 final PermissionManagerCallback permissionManagerCallback) {
        // Stored before any check so that a later result, including the one posted on old
        // versions, can find its callback.
        pendingRequests.put(requestCode, new PendingRequest(activity, permissionManagerCallback));

        Set<String> denied = new HashSet<>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }

        if (denied.isEmpty()) {
            pendingRequests.remove(requestCode);
            permissionManagerCallback.permissionsGranted(requestCode);
        } else {
            Set<String> showRationale = new HashSet<>();
            Set<String> request = new HashSet<>();
            for (String permission : denied) {
                // Before M, permissions are granted at install and there are no rationales, so
                // every denied permission goes to the request set.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && (activity.shouldShowRequestPermissionRationale(permission))) {
                    showRationale.add(permission);
                } else {
                    request.add(permission);
                }
            }

            // Both branches can run for one call: if some permissions need a rationale and others
            // do not, the callback is asked for a rationale and the request still goes out.
            if (!showRationale.isEmpty()) {
                permissionManagerCallback.showPermissionRationale(requestCode, showRationale.toArray(new String[showRationale.size()]));
            }

            if (!request.isEmpty()) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // The request passes the full permissions array, not only the request set.
                    activity.requestPermissions(permissions, requestCode);
                } else {
                    // pre Android M has no runtime request, so report the current grant state from the package manager
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Each permission gets the package manager's current state; two
                            // permissions might yield granted and denied, and the result then
                            // takes the same path as a system response.
                            int[] grantResults = new int[permissions.length];
                            PackageManager pm = activity.getPackageManager();
                            String packageName = activity.getPackageName();

                            for (int i = 0; i < permissions.length; i++) {
                                grantResults[i] = pm.checkPermission(permissions[i], packageName);
                            }

                            onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // using iterator so we can remove the item during iteration
        Iterator<Map.Entry<Integer, PendingRequest>> iterator = pendingRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, PendingRequest> next = iterator.next();
            // Only the entry for this code is handled; a result with an unknown code is ignored.
            if (requestCode == next.getKey()) {
                Set<String> denied = new HashSet<>();

                for (int i = 0; i < permissions.length; ++i) {
                    // A missing grant entry counts as denied, so a grantResults array shorter than
                    // permissions is never read out of bounds.
                    if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                    }
                }

                // An interrupted request delivers empty arrays, and that counts as denied.
                if (denied.isEmpty() && grantResults.length > 0) {
                    next.getValue().callback.permissionsGranted(requestCode);
                } else {
                    // When both arrays are empty, denied is empty too and permissionsDenied
                    // receives an empty array.
                    next.getValue().callback.permissionsDenied(denied.toArray(new String[denied.size()]));
                }

                // Removing the entry after the callback means a repeated result for the same code
                // is ignored.
                iterator.remove();
            }
        }
    }

    @Override
    public void positiveRationaleResult(final int requestCode, final String[] permissions) {
        // An empty array does nothing and leaves the pending entry in place; below M nothing is
        // requested either.
        if (permissions.length > 0) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Needs an earlier checkPermissions with this code, since the Activity comes from
                // the stored entry.
                pendingRequests.get(requestCode).activity.requestPermissions(permissions, requestCode);
            }
        }
    }
}
