/*
 * Robolectric tests of how the SDK opens and closes device cameras, and how it logs missing
 * sensors or a missing camera permission. Each test shadows cameras or sensors, grants or
 * withholds the camera permission, starts the SDK with onCreate and, where cameras matter, records
 * open and close events as strings through a CameraManagerListener. The recorded list is then
 * compared with the exact expected order, so any extra or missing open or close fails the test.
 */
package com.evvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;

import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.camera.CameraSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /**
     * A real activity built through Robolectric's lifecycle serves as both context and activity
     * for onCreate.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The ExternalRendering ignores the RenderExtension it is handed; none of these tests draws a
     * frame.
     */
    private final EvvivoSDK sdk = new EvvivoSDK(extension -> { });
    /**
     * Camera events in arrival order; each test compares the whole list with its expected
     * sequence.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void startingTheSdkOpensTheMatchingCameraAndStoppingClosesIt() {
        // Camera id 0 keeps the default CameraInfo, whose facing value is CAMERA_FACING_BACK, and
        // id 1 faces front, so BACK and FRONT map to different ids.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        // Granted before onCreate; the last test shows that without it the SDK logs a permission
        // error.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sdk.onCreate(activity, activity, new NativeStartupConfiguration());
        // Set before onResume so the first open is recorded; getLastOpenedCameraId tags each open
        // with the id actually used.
        sdk.getCameraManager().setListener(new CameraManagerListener() {
            public void onCameraOpened() { events.add("opened " + ShadowCamera.getLastOpenedCameraId()); }
            public void onCameraClosed() { events.add("closed"); }
        });

        // Traced: onResume opens id 0, switching to FRONT closes it and opens id 1, and onPause
        // closes id 1, giving four events.
        sdk.onResume();
        sdk.getCameraManager().setCameraPosition(CameraSettings.CameraPosition.FRONT);
        sdk.onPause();
        assertEquals(Arrays.asList("opened 0", "closed", "opened 1", "closed"), events);
    }

    @Test
    public void withCamera2AskedForTheSdkOpensTheCamera2BackCameraAndClosesItOnPause() {
        // camera2 devices are shadowed apart from the legacy Camera API; here a single back-facing
        // device with id 7.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(activity.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("7", characteristics);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NativeStartupConfiguration configuration = new NativeStartupConfiguration();
        // Selects the camera2 path for this SDK instance.
        configuration.setCamera2Enabled(true);
        sdk.onCreate(activity, activity, configuration);
        sdk.getCameraManager().setListener(new CameraManagerListener() {
            public void onCameraOpened() { events.add("opened"); }
            public void onCameraClosed() { events.add("closed"); }
        });

        sdk.onResume();
        // camera2 opens through callbacks posted to the main looper, so the looper is drained to
        // deliver the open before pausing.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.onPause();
        assertEquals(Arrays.asList("opened", "closed"), events);
    }

    @Test
    public void withoutSensorsOrPermissionTheEngineIsToldTheErrors() {
        // Sensor listener registration is forced to fail, and no camera permission is granted, so
        // both errors should reach the log.
        shadowOf(activity.getSystemService(SensorManager.class)).setForceListenersToFail(true);
        sdk.onCreate(activity, activity, new NativeStartupConfiguration());
        sdk.onResume();
        // The SDK writes its errors to the log under the nativesdk tag, and ShadowLog captures
        // them for inspection.
        String log = ShadowLog.getLogsForTag("nativesdk").toString();
        assertTrue(log.contains("Motion sensors: 1000 Unable to register Service"));
        assertTrue(log.contains("The camera permission has not been granted."));
    }
}
