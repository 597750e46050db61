// Stand-in for the native side of com.evvivo.tracker.internal.TrackerManagerInternal (see Engine):
// target collection resources and the trackers of their targets.
package nativesdk;

import android.util.Log;

import com.evvivo.common.EvvivoError;
import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceInitializationCallback;
import com.evvivo.tracker.ImageTarget;
import com.evvivo.tracker.ImageTracker;
import com.evvivo.tracker.ImageTrackerListener;
import com.evvivo.tracker.InitializationPose;
import com.evvivo.tracker.InstantTarget;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackerListener;
import com.evvivo.tracker.IsPlatformAssistedTrackingAvailableCallback;
import com.evvivo.tracker.ObjectTarget;
import com.evvivo.tracker.ObjectTracker;
import com.evvivo.tracker.ObjectTrackerListener;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "com.evvivo.tracker.internal.TrackerManagerInternal", isInAndroidSdk = false)
public class ShadowTrackerManagerInternal {

    @Implementation
    protected long nativeCreateTargetCollectionResource(long managerHandle, String url) {
        return Engine.add(new Engine.Collection(Engine.<Engine.Sdk>get(managerHandle), url));
    }

    @Implementation
    protected void nativeDestroyTargetCollectionResource(long managerHandle, long targetCollectionResourceHandle) {
        Engine.remove(targetCollectionResourceHandle);
    }

    @Implementation
    protected long nativeCreateObjectTracker(long managerHandle, long targetCollectionResourceHandle,
                                             @ClassName("com.evvivo.tracker.internal.ObjectTrackerInternal") final Object objectTracker,
                                             final ObjectTrackerListener listener, String[] extendedTargets, int trackerEfficiencyMode) {
        final ObjectTracker tracker = (ObjectTracker) objectTracker;
        Engine.Tracker engineTracker = new Engine.Tracker(Engine.<Engine.Sdk>get(managerHandle)) {
            @Override
            void recognized(Engine.Target target) {
                listener.onObjectRecognized(tracker, (ObjectTarget) target.javaTarget);
            }

            @Override
            void tracked(Engine.Target target) {
                listener.onObjectTracked(tracker, (ObjectTarget) target.javaTarget);
            }

            @Override
            void lost(Engine.Target target) {
                listener.onObjectLost(tracker, (ObjectTarget) target.javaTarget);
            }
        };
        return startTracker(engineTracker, targetCollectionResourceHandle, "com.evvivo.tracker.internal.ObjectTargetInternal", new Loaded() {
            @Override
            public void loaded(EvvivoError error) {
                if (error == null) {
                    listener.onTargetsLoaded(tracker);
                } else {
                    listener.onErrorLoadingTargets(tracker, error);
                }
            }
        });
    }

    @Implementation
    protected void nativeDestroyObjectTracker(long managerHandle, long objectTrackerHandle) {
        destroyTracker(objectTrackerHandle);
    }

    @Implementation
    protected long nativeCreateImageTrackerWithTargetCollectionResource(long managerHandle, long targetCollectionResourceHandle,
                                                                        @ClassName("com.evvivo.tracker.internal.ImageTrackerInternal") Object imageTracker,
                                                                        ImageTrackerListener listener, int distanceChangedThreshold, String[] extendedTargets,
                                                                        int imageRecognitionRangeExtension, int maximumNumberOfConcurrentlyTrackableTargets,
                                                                        String[] physicalTargetImageNames, int[] physicalTargetImageHeights, int trackerEfficiencyMode) {
        final Engine.Tracker engineTracker = imageTracker(managerHandle, (ImageTracker) imageTracker, listener, distanceChangedThreshold, imageRecognitionRangeExtension,
                maximumNumberOfConcurrentlyTrackableTargets, physicalTargetImageNames, physicalTargetImageHeights, trackerEfficiencyMode);
        return startTracker(engineTracker, targetCollectionResourceHandle, "com.evvivo.tracker.internal.ImageTargetInternal", new Loaded() {
            @Override
            public void loaded(EvvivoError error) {
                if (error == null) {
                    listener.onTargetsLoaded((ImageTracker) imageTracker);
                } else {
                    listener.onErrorLoadingTargets((ImageTracker) imageTracker, error);
                }
            }
        });
    }

    /**
     * The tracker tracks what the service recognises.
     */
    @Implementation
    protected long nativeCreateImageTrackerWithCloudRecognitionService(long managerHandle, long cloudRecognitionServiceHandle,
                                                                       @ClassName("com.evvivo.tracker.internal.ImageTrackerInternal") Object imageTracker,
                                                                       ImageTrackerListener listener, int distanceChangedThreshold, String[] extendedTargets,
                                                                       int imageRecognitionRangeExtension, int maximumNumberOfConcurrentlyTrackableTargets,
                                                                       String[] physicalTargetImageNames, int[] physicalTargetImageHeights, int trackerEfficiencyMode) {
        Engine.Tracker engineTracker = imageTracker(managerHandle, (ImageTracker) imageTracker, listener, distanceChangedThreshold, imageRecognitionRangeExtension,
                maximumNumberOfConcurrentlyTrackableTargets, physicalTargetImageNames, physicalTargetImageHeights, trackerEfficiencyMode);
        Engine.<CloudService>get(cloudRecognitionServiceHandle).trackers.add(engineTracker);
        engineTracker.sdk.trackers.add(engineTracker);
        return Engine.add(engineTracker);
    }

    private static Engine.Tracker imageTracker(long managerHandle, final ImageTracker tracker, final ImageTrackerListener listener, int distanceChangedThreshold,
                                               int imageRecognitionRangeExtension, int maximumNumberOfConcurrentlyTrackableTargets,
                                               String[] physicalTargetImageNames, int[] physicalTargetImageHeights, int trackerEfficiencyMode) {
        Engine.Tracker engineTracker = new Engine.Tracker(Engine.<Engine.Sdk>get(managerHandle)) {
            @Override
            void recognized(Engine.Target target) {
                listener.onImageRecognized(tracker, (ImageTarget) target.javaTarget);
            }

            @Override
            void tracked(Engine.Target target) {
                listener.onImageTracked(tracker, (ImageTarget) target.javaTarget);
            }

            @Override
            void lost(Engine.Target target) {
                listener.onImageLost(tracker, (ImageTarget) target.javaTarget);
            }
        };
        engineTracker.maximumTargets = maximumNumberOfConcurrentlyTrackableTargets;
        for (int i = 0; i < physicalTargetImageNames.length; i++) {
            engineTracker.physicalHeights.put(physicalTargetImageNames[i], physicalTargetImageHeights[i]);
        }
        // Logged where a reader of the log finds what the tracker was given.
        Log.i(Engine.TAG, "Image tracker: distanceChangedThreshold=" + distanceChangedThreshold + " imageRecognitionRangeExtension=" + imageRecognitionRangeExtension
                + " maximumNumberOfConcurrentlyTrackableTargets=" + maximumNumberOfConcurrentlyTrackableTargets + " physicalTargetImageHeights=" + engineTracker.physicalHeights
                + " trackerEfficiencyMode=" + trackerEfficiencyMode);
        return engineTracker;
    }

    @Implementation
    protected void nativeDestroyImageTracker(long managerHandle, long imageTrackerHandle) {
        destroyTracker(imageTrackerHandle);
    }

    @Implementation
    protected long nativeCreateInstantTracker(long managerHandle, @ClassName("com.evvivo.tracker.internal.InstantTrackerInternal") Object instantTracker,
                                              InstantTrackerListener listener, float deviceHeightAboveGround, float trackingPlaneOrientation,
                                              boolean smartEnabled, int trackerEfficiencyMode, boolean planeDetectionEnabled, int planeFilters,
                                              boolean convexHullEnabled) {
        InstantTracking tracking = new InstantTracking(Engine.<Engine.Sdk>get(managerHandle), (InstantTracker) instantTracker, listener,
                deviceHeightAboveGround, trackingPlaneOrientation, "smartEnabled=" + smartEnabled + " trackerEfficiencyMode=" + trackerEfficiencyMode
                + " planeDetectionEnabled=" + planeDetectionEnabled + " planeFilters=0x" + Integer.toHexString(planeFilters) + " convexHullEnabled=" + convexHullEnabled);
        long handle = Engine.add(tracking);
        tracking.instantTarget = (InstantTarget) Engine.construct("com.evvivo.tracker.internal.InstantTargetInternal", handle, handle, handle);
        tracking.initializationPose = (InitializationPose) Engine.construct("com.evvivo.tracker.internal.InitializationPoseInternal", handle, handle, handle);
        tracking.sdk.trackers.add(tracking);
        tracking.log();
        return handle;
    }

    @Implementation
    protected void nativeDestroyInstantTracker(long managerHandle, long instantTrackerHandle) {
        destroyTracker(instantTrackerHandle);
    }

    @Implementation
    protected long nativeCreateCloudRecognitionService(long managerHandle, String clientToken, String groupId, String targetCollectionId,
                                                       CloudRecognitionServiceInitializationCallback initializationCallback,
                                                       CloudRecognitionServiceConfiguration configuration) {
        CloudService service = new CloudService(Engine.<Engine.Sdk>get(managerHandle), targetCollectionId, configuration);
        service.initialize(initializationCallback);
        return Engine.add(service);
    }

    @Implementation
    protected void nativeDestroyCloudRecognitionService(long managerHandle, long cloudRecognitionServiceHandle) {
        Engine.<CloudService>get(cloudRecognitionServiceHandle).stopContinuousRecognition();
        Engine.remove(cloudRecognitionServiceHandle);
    }

    /**
     * Platform-assisted tracking needs a platform service that this stand-in has not.
     */
    @Implementation
    protected void nativeIsPlatformAssistedTrackingAvailable(long managerHandle, IsPlatformAssistedTrackingAvailableCallback callback) {
        callback.onAvailabilityUpdated(false);
    }

    interface Loaded {
        void loaded(EvvivoError error);
    }

    /**
     * Loads the collection's targets into the tracker, which then takes part in the engine's
     * updates, and tells whether they loaded.
     */
    static long startTracker(Engine.Tracker tracker, long targetCollectionResourceHandle, String targetClassName, Loaded loaded) {
        Engine.Collection collection = Engine.get(targetCollectionResourceHandle);
        try {
            tracker.setTargets(collection.targets(), targetClassName);
            tracker.sdk.trackers.add(tracker);
            loaded.loaded(null);
        } catch (IOException e) {
            loaded.loaded(Engine.error("Could not load the targets of " + collection.url + ": " + e));
        }
        return Engine.add(tracker);
    }

    static void destroyTracker(long trackerHandle) {
        Engine.Tracker tracker = Engine.get(trackerHandle);
        tracker.loseAll();
        tracker.sdk.trackers.remove(tracker);
        Engine.remove(trackerHandle);
    }
}
