/*
 * Tests how PermissionManagerImpl answers a permission check through its callback. If the
 * permissions are already granted, it answers at once. Otherwise it either asks the activity to
 * request them or first asks for a rationale. A later onRequestPermissionsResult or
 * positiveRationaleResult call with the same request code completes the flow. The callback appends
 * each answer to calls as a string, so both order and count can be asserted.
 */
package com.evvivo.common.permission.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.evvivo.common.permission.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerImplTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Created with each test instance along with calls, so every test starts with an empty record.
     */
    private final PermissionManagerImpl permissionManager = new PermissionManagerImpl();
    private final List<String> calls = new ArrayList<>();
    private final PermissionManager.PermissionManagerCallback callback = new PermissionManager.PermissionManagerCallback() {
        @Override
        public void permissionsGranted(int requestCode) {
            calls.add("granted " + requestCode);
        }

        @Override
        public void permissionsDenied(String[] deniedPermissions) {
            calls.add("denied " + Arrays.toString(deniedPermissions));
        }

        @Override
        public void showPermissionRationale(int requestCode, String[] permissions) {
            calls.add("rationale " + requestCode + " " + Arrays.toString(permissions));
        }
    };

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        permissionManager.checkPermissions(activity, CAMERA, 7, callback);
        assertEquals(Arrays.asList("granted 7"), calls);
    }

    @Test
    public void deniedPermissionsAreRequestedAndTheResultAnswersOnce() {
        permissionManager.checkPermissions(activity, CAMERA, 3, callback);
        // A denied permission leads to a real request on the activity, carrying the same code and
        // permission list.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);

        permissionManager.onRequestPermissionsResult(3, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
        // The second result for code 3 adds nothing. Only the first is answered, here as a denial
        // that lists the camera permission.
        permissionManager.onRequestPermissionsResult(3, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("denied [android.permission.CAMERA]"), calls);
    }

    @Test
    public void anInterruptedRequestWithEmptyResultsIsDenied() {
        permissionManager.checkPermissions(activity, CAMERA, 4, callback);
        // An empty result, as when the request is interrupted, counts as a denial with an empty
        // list of denied permissions.
        permissionManager.onRequestPermissionsResult(4, new String[0], new int[0]);
        assertEquals(Arrays.asList("denied []"), calls);
    }

    @Test
    public void aRationaleComesFirstAndItsAcceptanceRequests() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        permissionManager.checkPermissions(activity, CAMERA, 5, callback);
        assertEquals(Arrays.asList("rationale 5 [android.permission.CAMERA]"), calls);
        // While the rationale is pending, no request has reached the activity.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        // Accepting the rationale issues the request with the same code, 5, and its granted result
        // becomes the second recorded call.
        permissionManager.positiveRationaleResult(5, CAMERA);
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        permissionManager.onRequestPermissionsResult(5, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("granted 5", calls.get(1));
    }
}
