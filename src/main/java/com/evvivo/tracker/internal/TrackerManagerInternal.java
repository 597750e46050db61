/*
 * Bridges the public tracker-manager interface to a native manager that is identified by a long
 * handle. Each create method checks its arguments and substitutes a default configuration when
 * none is given. It then flattens the configuration into primitives and arrays and asks native
 * code for a new object handle, which it stores in an internal Java wrapper. Each destroy method
 * casts the wrapper back to its internal type and passes that handle, along with the manager
 * handle, to the matching native release call. Image and object trackers read their source handle
 * from a cloud recognition service or target collection resource wrapper, so that source must be
 * created first.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceInitializationCallback;
import com.evvivo.tracker.ImageTracker;
import com.evvivo.tracker.ImageTrackerConfiguration;
import com.evvivo.tracker.ImageTrackerListener;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackerConfiguration;
import com.evvivo.tracker.InstantTrackerListener;
import com.evvivo.tracker.IsPlatformAssistedTrackingAvailableCallback;
import com.evvivo.tracker.ObjectTracker;
import com.evvivo.tracker.ObjectTrackerConfiguration;
import com.evvivo.tracker.ObjectTrackerListener;
import com.evvivo.tracker.PlaneFilter;
import com.evvivo.tracker.TargetCollectionResource;
import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;
import com.evvivo.tracker.TrackerManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Every public argument typed as an interface is cast to its internal implementation, so passing
 * any other implementation fails with a ClassCastException rather than an
 * IllegalArgumentException.
 */
@Keep
public final class TrackerManagerInternal implements TrackerManager {

    /**
     * Set once in the constructor and passed as the first argument of every native call, so each
     * service, tracker and resource is created and destroyed through the same native manager.
     */
    private final long nativeHandle;

    @Keep
    public TrackerManagerInternal(long nativeHandle) {
        // The handle is stored as given with no check; a zero or stale value reaches native code
        // unchanged on the first call.
        this.nativeHandle = nativeHandle;
    }

    @Override
    public CloudRecognitionService createCloudRecognitionService(String clientToken, String targetCollectionId, CloudRecognitionServiceInitializationCallback initializationCallback, CloudRecognitionServiceConfiguration configuration) {
        // Delegates with an empty group id, so callers of this overload end up on the same path as
        // a caller who passes a null group id.
        return createCloudRecognitionService(clientToken, "", targetCollectionId, initializationCallback, configuration);
    }

    @Override
    public CloudRecognitionService createCloudRecognitionService(String clientToken, String groupId, String targetCollectionId, CloudRecognitionServiceInitializationCallback initializationCallback, CloudRecognitionServiceConfiguration configuration) {
        // Checks run in order (token, then collection id), so when both are missing the error
        // names the token.
        if (clientToken == null || clientToken.isEmpty()) {
            throw new IllegalArgumentException("Client token may not be null or empty.");
        } else {
            // A missing group id is allowed and normalised to an empty string before the native
            // call, unlike the token and collection id, which must be non-empty.
            if (groupId == null) {
                groupId = "";
            }

            if (targetCollectionId == null || targetCollectionId.isEmpty()) {
                throw new IllegalArgumentException("Target collection id may not be null or empty.");
            }

            // The initialization callback is not checked and is passed to native code as given;
            // only the configuration gets a default.
            if (configuration == null) {
                configuration = new CloudRecognitionServiceConfiguration();
            }

            long cloudRecognitionServiceNativeHandle = nativeCreateCloudRecognitionService(nativeHandle, clientToken, groupId, targetCollectionId, initializationCallback, configuration);
            // The wrapper keeps the token and collection id alongside the native handle.
            return new CloudRecognitionServiceInternal(clientToken, targetCollectionId, cloudRecognitionServiceNativeHandle);
        }
    }

    @Override
    public ImageTracker createImageTracker(CloudRecognitionService cloudRecognitionService, ImageTrackerListener eventListener, ImageTrackerConfiguration configuration) {
        if (cloudRecognitionService == null) {
            throw new IllegalArgumentException("CloudRecognitionService may not be null.");
        } else if (eventListener == null) {
            throw new IllegalArgumentException("ImageTrackerListener may not be null.");
        } else {
            // The service must be the internal type, because its native handle is what links the
            // new tracker to the service.
            CloudRecognitionServiceInternal cloudRecognitionServiceInternal = (CloudRecognitionServiceInternal) cloudRecognitionService;

            if (configuration == null) {
                configuration = new ImageTrackerConfiguration();
            }

            // The Java tracker is constructed before the native call so that native code receives
            // the wrapper object along with the listener; its handle is filled in afterwards from
            // the returned value.
            ImageTrackerInternal imageTracker = new ImageTrackerInternal();
            // Enum settings travel as ordinal() values, so the native side depends on the
            // declaration order of the range-extension and efficiency-mode enums; reordering their
            // constants changes what native code receives.
            imageTracker.setNativeHandle(nativeCreateImageTrackerWithCloudRecognitionService(this.nativeHandle, cloudRecognitionServiceInternal.getNativeHandle(), imageTracker, eventListener,
                    configuration.getDistanceChangedThreshold(), configuration.getExtendedTargets(), configuration.getImageRecognitionRangeExtension().ordinal(),
                    configuration.getMaximumNumberOfConcurrentlyTrackableTargets(), this.getPhysicalTargetImageNames(configuration),
                    this.getPhysicalTargetImageHeights(configuration), configuration.getTrackerEfficiencyMode().ordinal()));

            return imageTracker;
        }
    }

    @Override
    public ImageTracker createImageTracker(TargetCollectionResource targetCollectionResource, ImageTrackerListener eventListener, ImageTrackerConfiguration configuration) {
        if (targetCollectionResource == null) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        } else if (eventListener == null) {
            throw new IllegalArgumentException("ImageTrackerListener may not be null.");
        } else {
            TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;

            if (configuration == null) {
                configuration = new ImageTrackerConfiguration();
            }

            ImageTrackerInternal imageTracker = new ImageTrackerInternal();
            // Identical to the cloud-recognition variant except for the source handle and the
            // native entry point, so any new configuration field has to be added to both calls.
            imageTracker.setNativeHandle(nativeCreateImageTrackerWithTargetCollectionResource(this.nativeHandle, targetCollectionResourceInternal.getNativeHandle(), imageTracker, eventListener,
                    configuration.getDistanceChangedThreshold(), configuration.getExtendedTargets(), configuration.getImageRecognitionRangeExtension().ordinal(),
                    configuration.getMaximumNumberOfConcurrentlyTrackableTargets(), this.getPhysicalTargetImageNames(configuration),
                    this.getPhysicalTargetImageHeights(configuration), configuration.getTrackerEfficiencyMode().ordinal()));

            return imageTracker;
        }
    }

    @Override
    public InstantTracker createInstantTracker(InstantTrackerListener listener, InstantTrackerConfiguration configuration) {
        if (listener == null) {
            throw new IllegalArgumentException("InstantTrackerListener may not be null.");
        } else {
            if (configuration == null) {
                configuration = new InstantTrackerConfiguration();
            }

            InstantTrackerInternal instantTracker = new InstantTrackerInternal();
            // Bit mask of the requested plane filters; it stays 0 when plane detection is
            // disabled, and the disabled flag is passed alongside it.
            int planeFilters = 0;
            if (configuration.isPlaneDetectionEnabled()) {
                for (PlaneFilter planeFilter : configuration.getPlaneDetectionConfiguration().getPlaneFilters()) {
                    // Filters combine by OR, so duplicates are harmless and overlapping filters
                    // merge: {HORIZONTAL, VERTICAL} gives 0x3 | 0x4 = 0x7, and adding
                    // HORIZONTAL_UPWARD leaves it at 0x7.
                    switch (planeFilter) {
                        case HORIZONTAL_UPWARD:
                            planeFilters |= 0x1;
                            break;
                        case HORIZONTAL_DOWNWARD:
                            planeFilters |= 0x2;
                            break;
                        case HORIZONTAL:
                            // HORIZONTAL is the union of the upward (0x1) and downward (0x2) bits.
                            planeFilters |= 0x3;
                            break;
                        case VERTICAL:
                            planeFilters |= 0x4;
                            break;
                        case ARBITRARY:
                            planeFilters |= 0x8;
                            break;
                        case ANY:
                            // ANY sets all four bits used above, covering every other case in this
                            // switch.
                            planeFilters |= 0xF;
                            break;
                    }
                }
            }

            // As with image trackers, the wrapper is created first and handed to native code, then
            // given the returned handle.
            instantTracker.setNativePointer(nativeCreateInstantTracker(this.nativeHandle, instantTracker, listener,
                    configuration.getDeviceHeightAboveGround(), configuration.getTrackingPlaneOrientation(), configuration.isSMARTEnabled(), configuration.getTrackerEfficiencyMode().ordinal(),
                    configuration.isPlaneDetectionEnabled(), planeFilters, configuration.getPlaneDetectionConfiguration().isConvexHullEnabled()));

            return instantTracker;
        }
    }

    @Override
    public ObjectTracker createObjectTracker(TargetCollectionResource targetCollectionResource, ObjectTrackerListener eventListener, ObjectTrackerConfiguration configuration) {
        if (targetCollectionResource == null) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        } else if (eventListener == null) {
            throw new IllegalArgumentException("ObjectTrackerListener may not be null.");
        } else {
            // Defaulting happens after the null checks, so a missing configuration never causes an
            // exception here.
            if (configuration == null) {
                configuration = new ObjectTrackerConfiguration();
            }

            TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;
            ObjectTrackerInternal objectTracker = new ObjectTrackerInternal();
            // Only the extended targets and efficiency mode are taken from the configuration; the
            // efficiency mode is again passed by ordinal.
            objectTracker.setNativePointer(nativeCreateObjectTracker(this.nativeHandle, targetCollectionResourceInternal.getNativeHandle(), objectTracker, eventListener, configuration.getExtendedTargets(), configuration.getTrackerEfficiencyMode().ordinal()));

            return objectTracker;
        }
    }

    @Override
    public TargetCollectionResource createTargetCollectionResource(String url) {
        // Passes a null callback, so the resource is created but its load is not started here.
        return this.createTargetCollectionResource(url, null);
    }

    @Override
    public TargetCollectionResource createTargetCollectionResource(String url, final TargetCollectionResourceLoadingCallback loadingCallback) {
        // Only null is rejected; an empty url goes through to native code.
        if (url == null) {
            throw new IllegalArgumentException("Url may not be null.");
        } else {
            long nativeTargetCollectionResourceHandle = nativeCreateTargetCollectionResource(nativeHandle, url);
            TargetCollectionResourceInternal targetCollectionResourceInternal = new TargetCollectionResourceInternal(nativeTargetCollectionResourceHandle);
            // Loading starts only when a callback is supplied; the resource is returned at once
            // either way, before loading has finished.
            if (loadingCallback != null) {
                targetCollectionResourceInternal.load(new TargetCollectionResourceLoadingCallback() {
                    @Override
                    public void onError(EvvivoError evvivoError) {
                        // Errors are forwarded without delay; only completion is held back.
                        loadingCallback.onError(evvivoError);
                    }

                    @Override
                    public void onFinish() {
                        // Short delay before reporting completion
                        try {
                            // Blocks whichever thread delivers onFinish for about 10 ms; an
                            // interruption cuts the wait short and the finish is still reported.
                            TimeUnit.MILLISECONDS.sleep(10);
                        } catch (InterruptedException e) {
                            // Ignore
                        }
                        loadingCallback.onFinish();
                    }
                });
            }
            return targetCollectionResourceInternal;
        }
    }

    @Override
    public void destroyCloudRecognitionService(CloudRecognitionService cloudRecognitionService) {
        if (cloudRecognitionService == null) {
            throw new IllegalArgumentException("CloudRecognitionService may not be null.");
        } else {
            CloudRecognitionServiceInternal cloudRecognitionServiceInternal = (CloudRecognitionServiceInternal) cloudRecognitionService;
            // Only the native service is released; nothing here changes the Java wrapper, which
            // still holds its old handle afterwards.
            nativeDestroyCloudRecognitionService(this.nativeHandle, cloudRecognitionServiceInternal.getNativeHandle());
        }
    }

    @Override
    public void destroyImageTracker(ImageTracker imageTracker) {
        if (imageTracker == null) {
            throw new IllegalArgumentException("ImageTracker may not be null.");
        } else {
            ImageTrackerInternal imageTrackerInternal = (ImageTrackerInternal) imageTracker;
            // The tracker handle is paired with this manager's handle, so a tracker should be
            // destroyed through the manager that created it.
            this.nativeDestroyImageTracker(this.nativeHandle, imageTrackerInternal.getNativeHandle());
        }
    }

    @Override
    public void destroyInstantTracker(InstantTracker instantTracker) {
        if (instantTracker == null) {
            throw new IllegalArgumentException("InstantTracker may not be null.");
        } else {
            InstantTrackerInternal instantTrackerInternal = (InstantTrackerInternal) instantTracker;
            // Instant and object trackers expose their handle through getNativePointer, while
            // image trackers and services use getNativeHandle.
            this.nativeDestroyInstantTracker(this.nativeHandle, instantTrackerInternal.getNativePointer());
        }
    }

    @Override
    public void destroyObjectTracker(ObjectTracker objectTracker) {
        if (objectTracker == null) {
            throw new IllegalArgumentException("ObjectTracker may not be null.");
        } else {
            ObjectTrackerInternal objectTrackerInternal = (ObjectTrackerInternal) objectTracker;
            this.nativeDestroyObjectTracker(this.nativeHandle, objectTrackerInternal.getNativePointer());
        }
    }

    @Override
    public void destroyTargetCollectionResource(TargetCollectionResource targetCollectionResource) {
        if (targetCollectionResource == null) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        } else {
            TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;
            // Releases the resource's native object; trackers created from it received only its
            // handle, and nothing here checks whether any of them still exist.
            nativeDestroyTargetCollectionResource(this.nativeHandle, targetCollectionResourceInternal.getNativeHandle());
        }
    }

    @Override
    public void isPlatformAssistedTrackingSupported(IsPlatformAssistedTrackingAvailableCallback callback) {
        // The answer is delivered through the callback rather than returned, and the callback is
        // passed on without a null check.
        nativeIsPlatformAssistedTrackingAvailable(this.nativeHandle, callback);
    }

    /**
     * Returns the keys of the configuration's physical target image map as an array, or null when
     * no configuration is given; an empty map yields an empty array.
     */
    private String[] getPhysicalTargetImageNames(ImageTrackerConfiguration configuration) {
        String[] physicalTargetImageNames = null;
        if (configuration != null) {
            HashMap<String, Integer> physicalTargetImages = configuration.getPhysicalTargetImageHeights();
            // Sizing the array to the map lets toArray fill it in place instead of allocating a
            // new one.
            physicalTargetImageNames = new String[physicalTargetImages.size()];
            physicalTargetImages.keySet().toArray(physicalTargetImageNames);
        }
        return physicalTargetImageNames;
    }

    /**
     * Unboxes the map's values into an int array in the same iteration order as the names array,
     * so index i in each refers to the same image.
     */
    private int[] getPhysicalTargetImageHeights(ImageTrackerConfiguration configuration) {
        int[] physicalTargetImageHeights = null;
        if (configuration != null) {
            Integer[] boxedPhysicalTargetImageHeights;
            HashMap<String, Integer> physicalTargetImages = configuration.getPhysicalTargetImageHeights();
            boxedPhysicalTargetImageHeights = new Integer[physicalTargetImages.size()];
            physicalTargetImageHeights = new int[physicalTargetImages.size()];
            physicalTargetImages.values().toArray(boxedPhysicalTargetImageHeights);
            for (int i = 0; i < boxedPhysicalTargetImageHeights.length; i++) {
                // Auto-unboxing throws a NullPointerException if the map holds a null height.
                physicalTargetImageHeights[i] = boxedPhysicalTargetImageHeights[i];
            }
        }
        return physicalTargetImageHeights;
    }

    /**
     * Returns the handle of the new native service, which the caller wraps; the configuration
     * object itself is passed rather than flattened.
     */
    private native long nativeCreateCloudRecognitionService(long managerHandle, String clientToken, String groupId, String targetCollectionId, CloudRecognitionServiceInitializationCallback initializationCallback, CloudRecognitionServiceConfiguration configuration);

    /**
     * The parameter order here must match the argument order built in createImageTracker, since
     * the ints and string arrays are passed by position.
     */
    private native long nativeCreateImageTrackerWithCloudRecognitionService(long managerHandle, long cloudRecognitionServiceHandle, ImageTrackerInternal imageTracker, ImageTrackerListener listener, int distanceChangedThreshold, String[] extendedTargets, int imageRecognitionRangeExtension, int maximumNumberOfConcurrentlyTrackableTargets, String[] physicalTargetImageNames, int[] physicalTargetImageHeights, int trackerEfficiencyMode);

    private native long nativeCreateImageTrackerWithTargetCollectionResource(long managerHandle, long targetCollectionResourceHandle, ImageTrackerInternal imageTracker, ImageTrackerListener listener, int distanceChangedThreshold, String[] extendedTargets, int imageRecognitionRangeExtension, int maximumNumberOfConcurrentlyTrackableTargets, String[] physicalTargetImageNames, int[] physicalTargetImageHeights, int trackerEfficiencyMode);

    /**
     * The two floats come straight from the configuration, while planeFilters is the bit mask
     * assembled in createInstantTracker.
     */
    private native long nativeCreateInstantTracker(long managerHandle, InstantTrackerInternal instantTracker, InstantTrackerListener listener, float deviceHeightAboveGround, float trackingPlaneOrientation, boolean smartEnabled, int trackerEfficiencyMode, boolean planeDetectionEnabled, int planeFilters, boolean convexHullEnabled);

    private native long nativeCreateObjectTracker(long managerHandle, long targetCollectionResourceHandle, ObjectTrackerInternal objectTracker, ObjectTrackerListener listener, String[] extendedTargets, int trackerEfficiencyMode);

    /**
     * Returns the handle of an unloaded resource; loading is a separate step on the wrapper.
     */
    private native long nativeCreateTargetCollectionResource(long managerHandle, String url);

    /**
     * Each destroy call takes the manager handle first and the object handle second, matching the
     * order of the create calls.
     */
    private native void nativeDestroyCloudRecognitionService(long managerHandle, long cloudRecognitionServiceHandle);

    private native void nativeDestroyImageTracker(long managerHandle, long imageTrackerHandle);

    private native void nativeDestroyInstantTracker(long managerHandle, long instantTrackerHandle);

    private native void nativeDestroyObjectTracker(long managerHandle, long objectTrackerHandle);

    private native void nativeDestroyTargetCollectionResource(long managerHandle, long targetCollectionResourceHandle);

    /**
     * Reports availability asynchronously through the callback and returns nothing.
     */
    private native void nativeIsPlatformAssistedTrackingAvailable(long managerHandle, IsPlatformAssistedTrackingAvailableCallback callback);
}
