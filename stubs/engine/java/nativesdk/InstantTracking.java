// Stand-in for the engine's instant tracking (see Engine): the instant target lies on the ground,
// the device's height below the camera, tilted by the tracking plane's orientation. No planes and no
// point cloud are perceived.
package nativesdk;

import android.opengl.Matrix;
import android.util.Log;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.tracker.InitializationPose;
import com.evvivo.tracker.InstantTarget;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackerListener;
import com.evvivo.tracker.InstantTrackingState;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

final class InstantTracking extends Engine.Tracker {

    final InstantTracker tracker;
    final InstantTrackerListener listener;
    final String configuration;
    float deviceHeightAboveGround;
    float trackingPlaneOrientation;
    InstantTrackingState state = InstantTrackingState.INITIALIZING;
    InstantTarget instantTarget;
    InitializationPose initializationPose;

    InstantTracking(Engine.Sdk sdk, InstantTracker tracker, InstantTrackerListener listener, float deviceHeightAboveGround,
                    float trackingPlaneOrientation, String configuration) {
        super(sdk);
        this.tracker = tracker;
        this.listener = listener;
        this.deviceHeightAboveGround = deviceHeightAboveGround;
        this.trackingPlaneOrientation = trackingPlaneOrientation;
        this.configuration = configuration;
    }

    /**
     * Logs what the tracker was given, where a reader of the log finds it.
     */
    void log() {
        Log.i(Engine.TAG, String.format(Locale.ROOT, "Instant tracker: deviceHeightAboveGround=%s trackingPlaneOrientation=%s %s",
                deviceHeightAboveGround, trackingPlaneOrientation, configuration));
    }

    float[] viewMatrix() {
        float[] view = new float[16];
        Matrix.setIdentityM(view, 0);
        Matrix.translateM(view, 0, 0f, -deviceHeightAboveGround, -2f);
        Matrix.rotateM(view, 0, trackingPlaneOrientation, 1f, 0f, 0f);
        return view;
    }

    /**
     * Tracking can start while the engine runs.
     */
    void setState(InstantTrackingState newState) {
        if (newState == InstantTrackingState.TRACKING && !sdk.started) {
            listener.onStateChangeFailed(tracker, newState);
            return;
        }
        InstantTrackingState oldState = state;
        state = newState;
        listener.onStateChanged(tracker, newState);
        if (newState == InstantTrackingState.TRACKING && oldState != newState) {
            listener.onTrackingStarted(tracker, instantTarget);
        } else if (oldState == InstantTrackingState.TRACKING && oldState != newState) {
            listener.onTrackingStopped(tracker);
        }
    }

    @Override
    void update() {
        if (state == InstantTrackingState.TRACKING) {
            listener.onTracked(tracker, instantTarget);
        } else {
            listener.onInitializationPoseChanged(tracker, initializationPose);
        }
    }

    /**
     * Writes the instant target as a one-target collection.
     */
    void save(String targetCollectionPath, CompletionCallback completionCallback, ErrorCallback errorCallback) {
        if (state != InstantTrackingState.TRACKING) {
            errorCallback.onError(Engine.error("There is no instant target to save while not tracking."));
            return;
        }
        try (FileWriter writer = new FileWriter(targetCollectionPath)) {
            writer.write("instant_target\n");
        } catch (IOException e) {
            errorCallback.onError(Engine.error("Could not save the instant target to " + targetCollectionPath + ": " + e));
            return;
        }
        completionCallback.onCompletion();
    }

    /**
     * Tracks the collection's instant target.
     */
    void load(Engine.Collection collection, CompletionCallback completionCallback, ErrorCallback errorCallback) {
        try {
            if (collection.targets().isEmpty()) {
                errorCallback.onError(Engine.error(collection.url + " holds no instant target."));
                return;
            }
        } catch (IOException e) {
            errorCallback.onError(Engine.error("Could not load the instant target of " + collection.url + ": " + e));
            return;
        }
        setState(InstantTrackingState.TRACKING);
        completionCallback.onCompletion();
    }

    @Override
    void recognized(Engine.Target target) {
    }

    @Override
    void tracked(Engine.Target target) {
    }

    @Override
    void lost(Engine.Target target) {
    }
}
