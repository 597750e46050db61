/*
 * Robolectric tests of the SDK with external rendering: setup argument checks, tracker and
 * resource events, field of view, projection and camera settings. The SDK hands its
 * RenderExtension to the lambda given to EvvivoSDK, and tests drive frames by calling that
 * extension's onDrawFrame with a null GL10. Tracker and resource callbacks append strings to one
 * shared list, and each test compares that list with the exact expected order. Lifecycle calls
 * such as onResume, onPause and onDestroy are interleaved with frames to show when each event
 * becomes due.
 */
package com.evvivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.Matrix;
import android.os.Looper;

import com.evvivo.camera.CameraManager;
import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.internal.EvvivoSDKInternal;
import com.evvivo.tracker.ObjectTarget;
import com.evvivo.tracker.ObjectTracker;
import com.evvivo.tracker.ObjectTrackerListener;
import com.evvivo.tracker.TargetCollectionResource;
import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;
import com.evvivo.tracker.TrackerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvvivoSDKTest {

    /**
     * An asset URL of the sample collection, whose target reports the name firetruck in the event
     * strings.
     */
    private static final String FIRETRUCK = "file:///android_asset/firetruck.wto";

    /**
     * A real activity through Robolectric's lifecycle; create() passes its application context,
     * while other tests pass the activity itself.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Event strings in arrival order, shared by the tracker listener and the loading callback.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set when the SDK passes its RenderExtension to the lambda during initialization; tests call
     * create() before driving frames through it.
     */
    private RenderExtension renderExtension;
    /**
     * JUnit builds a new instance of this class for each test, so every test gets a fresh SDK and
     * an empty event list.
     */
    private final EvvivoSDK sdk = new EvvivoSDK(extension -> renderExtension = extension);

    /**
     * Turns each object tracker callback into a string, with the target's name where there is a
     * target; quality changes are not recorded.
     */
    private final ObjectTrackerListener trackerListener = new ObjectTrackerListener() {
        @Override
        public void onTargetsLoaded(ObjectTracker tracker) {
            events.add("loaded");
        }

        @Override
        public void onErrorLoadingTargets(ObjectTracker tracker, EvvivoError error) {
            events.add("error loading");
        }

        @Override
        public void onObjectRecognized(ObjectTracker tracker, ObjectTarget target) {
            events.add("recognized " + target.getName());
        }

        @Override
        public void onObjectTracked(ObjectTracker tracker, ObjectTarget target) {
            events.add("tracked " + target.getName());
        }

        @Override
        public void onObjectLost(ObjectTracker tracker, ObjectTarget target) {
            events.add("lost " + target.getName());
        }

        @Override
        public void onExtendedTrackingQualityChanged(ObjectTracker tracker, ObjectTarget target, int oldTrackingQuality, int newTrackingQuality) {
        }
    };

    /**
     * Records how a resource's load ends; a cancelled load adds nothing, as
     * resourcesLoadFromTheirUrlUnlessCancelled expects.
     */
    private final TargetCollectionResourceLoadingCallback loadingCallback = new TargetCollectionResourceLoadingCallback() {
        @Override
        public void onError(EvvivoError evvivoError) {
            events.add("resource error");
        }

        @Override
        public void onFinish() {
            events.add("resource loaded");
        }
    };

    /**
     * Starts the SDK with the default configuration; the tracker manager is available from here
     * until onDestroy.
     */
    private TrackerManager create() {
        sdk.onCreate(activity.getApplicationContext(), activity, new NativeStartupConfiguration());
        return sdk.getTrackerManager();
    }

    @Test
    public void initializeChecksItsArgumentsAndTakesOneRenderingApi() {
        // Uses the internal class directly so that initialize can be called, and can fail, several
        // times on one instance.
        EvvivoSDKInternal internal = new EvvivoSDKInternal(extension -> renderExtension = extension);
        NativeStartupConfiguration configuration = new NativeStartupConfiguration();
        // Each of context, activity and configuration is rejected with IllegalArgumentException
        // when it is null.
        assertThrows(IllegalArgumentException.class, () -> internal.initialize(null, activity, configuration));
        assertThrows(IllegalArgumentException.class, () -> internal.initialize(activity, null, configuration));
        assertThrows(IllegalArgumentException.class, () -> internal.initialize(activity, activity, null));
        // Two rendering APIs, even the same one twice, are refused with external rendering, and
        // the message says why.
        configuration.getRenderingAPI().addAll(Arrays.asList(RenderSettings.RenderingAPI.OPENGL_ES_2, RenderSettings.RenderingAPI.OPENGL_ES_2));
        IllegalArgumentException multiple = assertThrows(IllegalArgumentException.class, () -> internal.initialize(activity, activity, configuration));
        assertEquals("Multiple RenderingAPIs are not allowed with external rendering.", multiple.getMessage());
        // A null ExternalRendering fails already in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new EvvivoSDKInternal((com.evvivo.rendering.ExternalRendering) null));

        // With the API list empty, initialize succeeds and hands over the RenderExtension.
        configuration.getRenderingAPI().clear();
        internal.initialize(activity, activity, configuration);
        assertTrue(renderExtension != null);
        // With external rendering the app owns the surface, so asking the SDK for one throws
        // IllegalStateException.
        IllegalStateException noSurface = assertThrows(IllegalStateException.class, internal::getGLSurfaceView);
        assertEquals("Can not setup GLSurfaceView when using ExternalRendering.", noSurface.getMessage());
    }

    @Test
    public void aGivenTextureIdMakesTheTextureTheCameraFramesRenderDestination() {
        create();
        // Without setTextureId, the log names no texture.
        assertFalse(ShadowLog.getLogsForTag("nativesdk").toString().contains("texture"));

        NativeStartupConfiguration configuration = new NativeStartupConfiguration();
        configuration.setTextureId(7);
        // A second SDK instance started with texture id 7 logs both the texture id and TEXTURE as
        // its render destination.
        new EvvivoSDK(extension -> { }).onCreate(activity, activity, configuration);
        String log = ShadowLog.getLogsForTag("nativesdk").toString();
        assertTrue(log.contains("Camera frame target texture: 7"));
        assertTrue(log.contains("Render destination: TEXTURE"));
    }

    @Test
    public void aStartedSdkRecognisesTracksAndLosesTheCollectionsTargets() {
        TrackerManager trackerManager = create();
        // Traced: recognized and tracked come from the two frames between onResume and onPause,
        // and lost comes from the frame after onPause. The frame before onResume yields no
        // tracking event.
        trackerManager.createObjectTracker(trackerManager.createTargetCollectionResource(FIRETRUCK), trackerListener, null);
        renderExtension.onDrawFrame(null);
        sdk.onResume();
        renderExtension.onDrawFrame(null);
        renderExtension.onDrawFrame(null);
        sdk.onPause();
        renderExtension.onDrawFrame(null);
        sdk.onDestroy();
        assertEquals(Arrays.asList("loaded", "recognized firetruck", "tracked firetruck", "lost firetruck"), events);
        // onDestroy ends access to the tracker manager.
        assertThrows(IllegalStateException.class, sdk::getTrackerManager);
    }

    @Test
    public void separatedUpdatesLeaveTheUpdateToOnUpdate() {
        TrackerManager trackerManager = create();
        trackerManager.createObjectTracker(trackerManager.createTargetCollectionResource(FIRETRUCK), trackerListener, null);
        sdk.onResume();
        // From here onDrawFrame only draws, so that frame adds no tracking event, and the
        // following onUpdate produces recognized.
        renderExtension.useSeparatedRenderAndLogicUpdates();
        renderExtension.onDrawFrame(null);
        assertEquals(Arrays.asList("loaded"), events);
        renderExtension.onUpdate();
        assertEquals("recognized firetruck", events.get(1));
    }

    @Test
    public void theSurfaceSizeSetsTheFieldOfViewAndTheTargetsProjection() {
        final TrackerManager trackerManager = create();
        // A one-element array, so the anonymous listener can store the recognized target for the
        // assertions below.
        final ObjectTarget[] seen = new ObjectTarget[1];
        trackerManager.createObjectTracker(trackerManager.createTargetCollectionResource(FIRETRUCK), new ObjectTrackerListener() {
            public void onTargetsLoaded(ObjectTracker tracker) {}
            public void onErrorLoadingTargets(ObjectTracker tracker, EvvivoError error) {}
            public void onObjectRecognized(ObjectTracker tracker, ObjectTarget target) { seen[0] = target; }
            public void onObjectTracked(ObjectTracker tracker, ObjectTarget target) {}
            public void onObjectLost(ObjectTracker tracker, ObjectTarget target) {}
            public void onExtendedTrackingQualityChanged(ObjectTracker tracker, ObjectTarget target, int o, int n) {}
        }, null);
        // The listener receives the field of view corrected for the surface, 60 degrees in this
        // environment.
        sdk.getCameraManager().setRenderingCorrectedFovChangedListener(fov -> events.add("fov " + fov));
        // A 200 by 100 surface gives aspect ratio 2, which with 60 degrees and near 0.1, far 100
        // yields the expected projection; GLRenderer uses the same near and far planes.
        renderExtension.onSurfaceChanged(null, 200, 100);
        sdk.onResume();
        renderExtension.onDrawFrame(null);

        // Exactly one fov event arrives across the surface change, the resume and the frame.
        assertEquals(Arrays.asList("fov 60.0"), events);
        float[] projection = new float[16];
        Matrix.perspectiveM(projection, 0, 60f, 2f, 0.1f, 100f);
        assertArrayEquals(projection, seen[0].getProjectionMatrix(), 1e-6f);
        float[] modelViewProjection = new float[16];
        // The target's combined matrix must equal projection times view, in that order.
        Matrix.multiplyMM(modelViewProjection, 0, projection, 0, seen[0].getViewMatrix(), 0);
        assertArrayEquals(modelViewProjection, seen[0].getModelViewProjectionMatrix(), 1e-6f);
        // Element 14 is the z translation in column-major order, so the target sits 3 units along
        // the negative z axis, in front of the camera.
        assertEquals(-3f, seen[0].getViewMatrix()[14], 0f);
        assertEquals(Float.valueOf(1f), seen[0].getTargetScale().z);
    }

    @Test
    public void resourcesLoadFromTheirUrlUnlessCancelled() {
        TrackerManager trackerManager = create();
        // Loading starts at creation: isLoading is true before the main looper runs and false once
        // it has.
        TargetCollectionResource resource = trackerManager.createTargetCollectionResource(FIRETRUCK, loadingCallback);
        assertEquals(FIRETRUCK, resource.getURL());
        assertTrue(resource.isLoading());
        // Loading completes through the main looper, so idling it delivers onFinish.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(resource.isLoading());

        // The missing asset ends in onError, while the cancelled resource reports nothing. After
        // the earlier resource loaded event, exactly one resource error follows.
        trackerManager.createTargetCollectionResource("file:///android_asset/missing.wto", loadingCallback);
        trackerManager.createTargetCollectionResource(FIRETRUCK, loadingCallback).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("resource loaded", "resource error"), events);

        trackerManager.destroyTargetCollectionResource(resource);
        // A destroyed resource rejects further calls with IllegalStateException.
        assertThrows(IllegalStateException.class, resource::getURL);
        assertThrows(IllegalArgumentException.class, () -> trackerManager.createTargetCollectionResource(null));
    }

    @Test
    public void aMissingCollectionFailsTheTrackerAndADestroyedTrackerLosesItsTargets() {
        TrackerManager trackerManager = create();
        // A path with no collection behind it: this tracker reports error loading before the
        // second tracker's loaded event, matching the creation order.
        trackerManager.createObjectTracker(trackerManager.createTargetCollectionResource("/no/such.wto"), trackerListener, null);
        ObjectTracker tracker = trackerManager.createObjectTracker(trackerManager.createTargetCollectionResource(FIRETRUCK), trackerListener, null);
        sdk.onResume();
        renderExtension.onDrawFrame(null);
        // Traced: the first frame gives only recognized, not tracked. Destroying the tracker then
        // makes the next frame report the target as lost.
        trackerManager.destroyObjectTracker(tracker);
        renderExtension.onDrawFrame(null);
        assertEquals(Arrays.asList("error loading", "loaded", "recognized firetruck", "lost firetruck"), events);
        // A null resource or a null tracker is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> trackerManager.createObjectTracker(null, trackerListener, null));
        assertThrows(IllegalArgumentException.class, () -> trackerManager.destroyObjectTracker(null));
    }

    @Test
    public void theCameraManagerKeepsItsSettings() {
        create();
        CameraManager cameraManager = sdk.getCameraManager();
        // BACK is the default camera position, and changing it is reflected right away by the
        // getter.
        assertEquals(CameraSettings.CameraPosition.BACK, cameraManager.getCameraPosition());
        cameraManager.setCameraPosition(CameraSettings.CameraPosition.FRONT);
        assertEquals(CameraSettings.CameraPosition.FRONT, cameraManager.getCameraPosition());
        // The flashlight setting reads back as set.
        cameraManager.enableCameraFlashLight();
        assertTrue(cameraManager.isCameraFlashLightEnabled());
        cameraManager.disableCameraFlashLight();
        assertFalse(cameraManager.isCameraFlashLightEnabled());
        // Asking for zoom 10 leaves the current level at getMaxZoomLevel, so the request is capped
        // at the maximum.
        cameraManager.setZoomLevel(10f);
        assertEquals(cameraManager.getMaxZoomLevel(), cameraManager.getCurrentZoomLevel(), 0f);
        // CONTINUOUS is the default focus mode, and a focus point of interest is unsupported in
        // this environment.
        assertEquals(CameraSettings.CameraFocusMode.CONTINUOUS, cameraManager.getFocusMode());
        assertFalse(cameraManager.isFocusPointOfInterestSupported());
        CameraManagerListener listener = new CameraManagerListener() {
            public void onCameraOpened() {}
            public void onCameraClosed() {}
        };
        cameraManager.setListener(listener);
        assertEquals(listener, cameraManager.getListener());
        // Even before any surface size is given, the corrected field of view reads 60 degrees.
        assertEquals(60f, cameraManager.getRenderingCorrectedFov(), 0f);
    }
}
