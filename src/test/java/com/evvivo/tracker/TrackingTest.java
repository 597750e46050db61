/*
 * Drives the tracker API through a real EvvivoSDK on a Robolectric activity. Target collections
 * are text files written by collection, with one target name per line, optionally followed by
 * metadata. Configurations handed to trackers are checked in the messages logged under the
 * nativesdk tag. The SDK passes its RenderExtension to the lambda given at construction, so tests
 * advance tracking by calling onDrawFrame themselves after onResume. Each callback appends a
 * string to events, and a test compares the whole list, so order and count both matter. Callbacks
 * given a main-looper Handler appear only once the looper is idled.
 */
package com.evvivo.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evvivo.EvvivoSDK;
import com.evvivo.NativeStartupConfiguration;
import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.util.Vector2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private RenderExtension renderExtension;
    /**
     * Tests call onDrawFrame on the kept extension, passing null for GL10, in place of a render
     * loop.
     */
    private final EvvivoSDK sdk = new EvvivoSDK(extension -> renderExtension = extension);
    private final TrackerManager trackerManager;

    private final ImageTrackerListener imageListener = new ImageTrackerListener() {
        public void onTargetsLoaded(ImageTracker tracker) { events.add("loaded"); }
        public void onErrorLoadingTargets(ImageTracker tracker, EvvivoError error) { events.add("error loading"); }
        public void onImageRecognized(ImageTracker tracker, ImageTarget target) { events.add("recognized " + target.getName() + " " + target.getPhysicalTargetImageHeight()); }
        public void onImageTracked(ImageTracker tracker, ImageTarget target) { events.add("tracked " + target.getName()); }
        public void onImageLost(ImageTracker tracker, ImageTarget target) { events.add("lost " + target.getName()); }
        public void onExtendedTrackingQualityChanged(ImageTracker tracker, ImageTarget target, int oldQuality, int newQuality) {}
    };

    private final CloudRecognitionServiceListener cloudListener = new CloudRecognitionServiceListener() {
        @Override
        public void onResponse(CloudRecognitionServiceResponse response) {
            events.add(response.isRecognized() ? "response " + response.getTargetInformations().get("name") + " " + response.getMetadata() : "not recognized");
        }

        @Override
        public void onError(EvvivoError error) {
            events.add("cloud error");
        }
    };

    private final CloudRecognitionServiceInitializationCallback initialization = new CloudRecognitionServiceInitializationCallback() {
        public void onInitialized() { events.add("initialized"); }
        public void onError(EvvivoError error) { events.add("initialization error"); }
    };

    private final CompletionCallback completion = () -> events.add("completed");
    private final ErrorCallback failure = error -> events.add("failed");

    /**
     * Field initializers run before this body, so the activity exists when onCreate runs, and
     * trackerManager is read after it.
     */
    public TrackingTest() {
        sdk.onCreate(activity, activity, new NativeStartupConfiguration());
        trackerManager = sdk.getTrackerManager();
    }

    /**
     * Each call writes a new file in the temporary folder, one UTF-8 line per argument, and
     * returns its path for use as a collection id or resource.
     */
    private String collection(String... lines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return file.getPath();
    }

    /**
     * Joins every message logged under nativesdk with newlines, so a test can search for one
     * configuration line with contains.
     */
    private static String log() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nativesdk")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void imageTrackersTrackAsManyTargetsAsConfiguredWithTheirHeights() throws Exception {
        ImageTrackerConfiguration configuration = new ImageTrackerConfiguration();
        configuration.setPhysicalTargetImageHeights(new HashMap<>(java.util.Collections.singletonMap("a", 120)));
        configuration.setImageRecognitionRangeExtension(ImageTrackerConfiguration.ImageRecognitionRangeExtension.OFF);
        // The collection lists a and b, yet only a is reported, with its configured height of 120.
        // The logged line shows the maximum number of concurrently trackable targets at 1.
        ImageTracker tracker = trackerManager.createImageTracker(trackerManager.createTargetCollectionResource(collection("a", "b")), imageListener, configuration);
        sdk.onResume();
        renderExtension.onDrawFrame(null);
        renderExtension.onDrawFrame(null);
        trackerManager.destroyImageTracker(tracker);
        // The two frames and the destroy together yield recognized, tracked and lost, once each.
        assertEquals(Arrays.asList("loaded", "recognized a 120", "tracked a", "lost a"), events);
        // The logged line records each setting as the tracker received it, with the heights map in
        // its toString form.
        assertTrue(log().contains("imageRecognitionRangeExtension=1 maximumNumberOfConcurrentlyTrackableTargets=1 physicalTargetImageHeights={a=120} trackerEfficiencyMode=0"));
        assertFalse(tracker.isExtendedTrackingActive());
        assertThrows(IllegalArgumentException.class, () -> trackerManager.createImageTracker((TargetCollectionResource) null, imageListener, null));
    }

    @Test
    public void cloudRecognitionAnswersFromTheCollectionItsIdNames() throws Exception {
        // An empty token and a null collection id are each rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> trackerManager.createCloudRecognitionService("", "id", initialization, null));
        assertThrows(IllegalArgumentException.class, () -> trackerManager.createCloudRecognitionService("token", null, initialization, null));
        // A missing collection fails initialization through the callback. Recognize on that
        // service then reports to onError, giving the first two events.
        trackerManager.createCloudRecognitionService("token", "/no/such/collection", initialization, null).recognize(cloudListener);

        // Each line holds a name and its metadata; b's metadata is not valid JSON. The service is
        // initialized on return, and initialized is recorded at once.
        CloudRecognitionService service = trackerManager.createCloudRecognitionService("token", collection("a {\"color\":\"red\"}", "b not-json"), initialization, null);
        assertTrue(service.isInitialized());
        trackerManager.createImageTracker(service, imageListener, null);
        final CloudRecognitionServiceResponse[] kept = new CloudRecognitionServiceResponse[1];
        // Two recognitions with different listeners. The first records the response for a, with
        // its JSON metadata shown in map form.
        service.recognize(cloudListener);
        service.recognize(new CloudRecognitionServiceListener() {
            public void onResponse(CloudRecognitionServiceResponse response) { kept[0] = response; }
            public void onError(EvvivoError error) {}
        });
        sdk.onResume();
        // After resume, one frame lets the image tracker built on the service recognize a. Its
        // height is 0 because no heights were configured.
        renderExtension.onDrawFrame(null);
        assertEquals(Arrays.asList("initialization error", "cloud error", "initialized", "response a {color=red}", "recognized a 0"), events);
        // Reading the metadata of the response given to the second listener throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, kept[0]::getMetadata);
    }

    @Test
    public void aConflictSolverChoosesTheTargetAndUnparsableMetadataGivesNone() throws Exception {
        CloudRecognitionServiceConfiguration configuration = new CloudRecognitionServiceConfiguration();
        // This solver always picks the other candidate over the default, so b is answered. Its
        // non-JSON metadata comes back as an empty map.
        configuration.setTargetConflictSolver((defaultTarget, otherTarget, solution) -> solution.solvedConflict(otherTarget));
        // This overload also takes a group name before the collection path. The response is
        // recorded without any frame being drawn.
        trackerManager.createCloudRecognitionService("token", "group", collection("a {}", "b not-json"), initialization, configuration).recognize(cloudListener);
        assertEquals(Arrays.asList("initialized", "response b {}"), events);
    }

    @Test
    public void continuousRecognitionRunsAtTheServersIntervalBetweenOneStartAndOneStop() throws Exception {
        CloudRecognitionService service = trackerManager.createCloudRecognitionService("token", collection("a"), initialization, null);
        // The requested 100 ms interval is replaced by the server's 500 ms, reported once through
        // the interruption callback.
        service.startContinuousRecognition(100, interval -> events.add("interrupted " + interval), cloudListener);
        // Only one continuous recognition may run at a time, so a second start throws.
        assertThrows(IllegalStateException.class, () -> service.startContinuousRecognition(1000, interval -> {}, cloudListener));
        // Over 1000 ms at 500 ms intervals, two responses arrive.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        service.stopContinuousRecognition();
        // After stop, another 1000 ms brings no further response, and stopping again throws.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertThrows(IllegalStateException.class, service::stopContinuousRecognition);
        assertEquals(Arrays.asList("initialized", "interrupted 500.0", "response a {}", "response a {}"), events);
    }

    @Test
    public void instantTrackingChangesStateWhileRunningAndSavesItsTarget() throws Exception {
        InstantTrackerConfiguration configuration = new InstantTrackerConfiguration();
        PlaneDetectionConfiguration planes = new PlaneDetectionConfiguration();
        planes.setPlaneFilter(EnumSet.of(PlaneFilter.HORIZONTAL_UPWARD, PlaneFilter.VERTICAL));
        configuration.enablePlaneDetection(planes);
        InstantTracker tracker = trackerManager.createInstantTracker(new InstantTrackerListener() {
            public void onInitializationPoseChanged(InstantTracker instantTracker, InitializationPose pose) { events.add("pose " + pose.getViewMatrix()[13]); }
            public void onPlaneLost(InstantTracker instantTracker, Plane plane) {}
            public void onPlaneRecognized(InstantTracker instantTracker, Plane plane) {}
            public void onPlaneTracked(InstantTracker instantTracker, Plane plane) {}
            public void onStateChangeFailed(InstantTracker instantTracker, InstantTrackingState newState) { events.add("failed " + newState); }
            public void onStateChanged(InstantTracker instantTracker, InstantTrackingState newState) { events.add("state " + newState); }
            public void onTracked(InstantTracker instantTracker, InstantTarget instantTarget) { events.add("tracked"); }
            public void onTrackingStarted(InstantTracker instantTracker, InstantTarget initialInstantTarget) { events.add("started"); }
            public void onTrackingStopped(InstantTracker instantTracker) { events.add("stopped"); }
        }, configuration);
        // The default device height above ground, 1.4, appears in the logged configuration
        // together with the plane detection settings.
        assertTrue(log().contains("deviceHeightAboveGround=1.4 trackingPlaneOrientation=0.0 smartEnabled=true trackerEfficiencyMode=0 planeDetectionEnabled=true planeFilters=0x5"));

        // Before onResume the change to TRACKING fails and is reported through
        // onStateChangeFailed.
        tracker.setState(InstantTrackingState.TRACKING);
        sdk.onResume();
        tracker.setDeviceHeightAboveGround(2f);
        // The frame reports an initialization pose whose view matrix element 13 is -2.0, the
        // negated height of 2 set just before.
        renderExtension.onDrawFrame(null);
        String path = folder.getRoot() + "/instant.wto";
        // Saving while still initializing fails and calls the failure callback at once.
        tracker.saveCurrentInstantTarget(path, completion, failure);
        tracker.setState(InstantTrackingState.TRACKING);
        // This frame reports the state change, the start of tracking and one tracked event.
        renderExtension.onDrawFrame(null);
        // With a main-looper Handler, completion of this save is posted, so it is absent from the
        // list until the looper is idled.
        tracker.saveCurrentInstantTarget(path, completion, failure, new Handler(Looper.getMainLooper()));
        // Returning to INITIALIZING stops tracking. Loading the saved target with a null handler
        // then switches to TRACKING and calls completion directly.
        tracker.setState(InstantTrackingState.INITIALIZING);
        tracker.loadExistingInstantTarget(trackerManager.createTargetCollectionResource(path), completion, failure, null);
        // An empty path throws instead of reaching the failure callback.
        assertThrows(IllegalArgumentException.class, () -> tracker.saveCurrentInstantTarget("", completion, failure));
        assertEquals(Arrays.asList("failed TRACKING", "pose -2.0", "failed", "state TRACKING", "started", "tracked",
                "state INITIALIZING", "stopped", "state TRACKING", "started", "completed"), events);
        // Idling delivers the posted save completion as the twelfth event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("completed", events.get(events.size() - 1));
        assertEquals(12, events.size());
    }

    @Test
    public void nothingIsPickedInAnEmptyPointCloudAndPlatformAssistanceIsUnavailable() {
        InstantTracker tracker = trackerManager.createInstantTracker(new InstantTrackerListener() {
            public void onInitializationPoseChanged(InstantTracker instantTracker, InitializationPose pose) {}
            public void onPlaneLost(InstantTracker instantTracker, Plane plane) {}
            public void onPlaneRecognized(InstantTracker instantTracker, Plane plane) {}
            public void onPlaneTracked(InstantTracker instantTracker, Plane plane) {}
            public void onStateChangeFailed(InstantTracker instantTracker, InstantTrackingState newState) {}
            public void onStateChanged(InstantTracker instantTracker, InstantTrackingState newState) {}
            public void onTracked(InstantTracker instantTracker, InstantTarget instantTarget) {}
            public void onTrackingStarted(InstantTracker instantTracker, InstantTarget initialInstantTarget) {}
            public void onTrackingStopped(InstantTracker instantTracker) {}
        }, null);
        // With no tracking under way, the conversion reports false right away.
        tracker.convertScreenCoordinateToPointCloudCoordinate(new Vector2<>(0.5f, 0.5f), (result, coordinate) -> events.add("picked " + result));
        // The point cloud arrives through the main-looper Handler, so its empty result appears
        // only after idling, as the third event.
        tracker.requestCurrentPointCloud(pointCloud -> events.add("points " + pointCloud.length), new Handler(Looper.getMainLooper()));
        // Platform-assisted tracking is reported as unavailable without waiting on the looper.
        trackerManager.isPlatformAssistedTrackingSupported(available -> events.add("platform " + available));
        assertEquals(Arrays.asList("picked false", "platform false"), events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("points 0", events.get(2));
    }
}
