/*
 * Checks how CameraManager2 picks a camera and drives its controller on a Robolectric device.
 * Every test shares one manager whose listener appends a string per callback to events, so the
 * order of open, close and error callbacks can be compared as one list. Without the camera
 * permission, lookups and start fail with CameraPermissionsNotGranted, so grantAndAddCameras runs
 * first wherever a lookup should succeed. The last test uses that setup to follow a running camera
 * as it moves from the legacy API to camera2.
 */
package com.evvivo.common.camera.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;

import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.camera.CameraSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraManager2Test {

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final CameraManager2 cameraManager = new CameraManager2(application, new CameraEventListener() {
        @Override
        public void onCameraOpened() {
            events.add("opened");
        }

        @Override
        public void onCameraFrame(byte[] frame) {
            // Only the frame length is recorded, so entries stay short strings.
            events.add("frame " + frame.length);
        }

        @Override
        public void onCameraError(EvvivoError error) {
            events.add("error " + error.getMessage());
        }

        @Override
        public void onCameraClosed() {
            events.add("closed");
        }
    });

    /**
     * A device with a Camera1 back camera, index 0, and a Camera2 back camera, id "7".
     */
    private void grantAndAddCameras() {
        // Granting comes first; the first test shows what every call returns without it.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // The camera2 camera gets id "7", so a lookup result can be told apart from legacy camera
        // "0" by id alone.
        shadowOf(application.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("7", characteristics);
    }

    /**
     * No setup runs here. The lookup fails with CameraPermissionsNotGranted, both as its own code
     * and as the code of its underlying error, and start reports the same code.
     */
    @Test
    public void withoutPermissionNothingIsFoundOrStarted() {
        CallValue<AndroidCamera> camera = cameraManager.findMatchingCamera(CameraSettings.CameraPosition.BACK, CameraSettings.CameraResolution.AUTO, false);
        assertFalse(camera.isSuccess());
        assertEquals(CameraErrorCodes.CameraPermissionsNotGranted.getCode(), camera.getError().getCode());
        assertEquals(CameraErrorCodes.CameraPermissionsNotGranted.getCode(), camera.getError().getUnderlyingError().getCode());

        CallStatus status = cameraManager.start();
        assertEquals(CameraErrorCodes.CameraPermissionsNotGranted.getCode(), status.getError().getCode());
    }

    /**
     * The third argument chooses the API: false gives legacy camera "0" and true gives camera2
     * camera "7". A front lookup finds nothing and yields CameraDeviceError rather than a
     * permission error.
     */
    @Test
    public void findsTheCameraFacingThePositionThroughTheAskedApi() {
        grantAndAddCameras();
        AndroidCamera camera1 = cameraManager.findMatchingCamera(CameraSettings.CameraPosition.BACK, CameraSettings.CameraResolution.AUTO, false).getValue();
        assertEquals("0", camera1.getId());
        assertFalse(camera1.isUsingCamera2());

        AndroidCamera camera2 = cameraManager.findMatchingCamera(CameraSettings.CameraPosition.BACK, CameraSettings.CameraResolution.AUTO, true).getValue();
        assertEquals("7", camera2.getId());
        assertTrue(camera2.isUsingCamera2());

        CallValue<AndroidCamera> front = cameraManager.findMatchingCamera(CameraSettings.CameraPosition.FRONT, CameraSettings.CameraResolution.AUTO, false);
        assertEquals(CameraErrorCodes.CameraDeviceError.getCode(), front.getError().getCode());
    }

    @Test
    public void switchingApisRestartsARunningCamera() {
        grantAndAddCameras();
        // With the permission granted but no active camera set, start fails with
        // CameraDeviceError.
        assertEquals(CameraErrorCodes.CameraDeviceError.getCode(), cameraManager.start().getError().getCode());

        cameraManager.setActiveCamera(new AndroidCamera("0", CameraSettings.CameraPosition.BACK, CameraSettings.CameraResolution.AUTO, false));
        assertTrue(cameraManager.start().isSuccess());
        assertTrue(cameraManager.getController() instanceof Camera1Controller);

        // Changing the active camera while one runs closes it and opens the new one. The
        // controller changes only after the main looper is idled, so the restart runs as a posted
        // task.
        cameraManager.setActiveCamera(new AndroidCamera("7", CameraSettings.CameraPosition.BACK, CameraSettings.CameraResolution.AUTO, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cameraManager.getController() instanceof Camera2Controller);

        cameraManager.stop();
        // The second stop adds no event, so the list holds one open and one close for each API.
        cameraManager.stop();
        assertEquals(Arrays.asList("opened", "closed", "opened", "closed"), events);
    }
}
