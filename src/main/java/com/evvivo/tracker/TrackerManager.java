/*
 * Each kind of object made here has a matching destroy method. Image and object trackers are built
 * on a TargetCollectionResource, and an image tracker can use a CloudRecognitionService instead;
 * the instant tracker needs neither. Listeners given at creation receive the tracker's events.
 * Support for platform-assisted tracking is answered through a callback.
 */
package com.evvivo.tracker;

/**
 * Creates and destroys the trackers and resources of one SDK instance. A null configuration means
 * the defaults.
 */
public interface TrackerManager {

    CloudRecognitionService createCloudRecognitionService(String clientToken, String targetCollectionId, CloudRecognitionServiceInitializationCallback initializationCallback, CloudRecognitionServiceConfiguration configuration);

    /**
     * Same as the overload above, with an added groupId.
     */
    CloudRecognitionService createCloudRecognitionService(String clientToken, String groupId, String targetCollectionId, CloudRecognitionServiceInitializationCallback initializationCallback, CloudRecognitionServiceConfiguration configuration);

    ImageTracker createImageTracker(CloudRecognitionService cloudRecognitionService, ImageTrackerListener eventListener, ImageTrackerConfiguration configuration);

    /**
     * Tracks targets loaded from a collection file rather than answers from a cloud service.
     */
    ImageTracker createImageTracker(TargetCollectionResource targetCollectionResource, ImageTrackerListener eventListener, ImageTrackerConfiguration configuration);

    InstantTracker createInstantTracker(InstantTrackerListener listener, InstantTrackerConfiguration configuration);

    ObjectTracker createObjectTracker(TargetCollectionResource targetCollectionResource, ObjectTrackerListener eventListener, ObjectTrackerConfiguration configuration);

    /**
     * In EvvivoSDKTest the new resource reports isLoading right after creation, and a null URL
     * throws IllegalArgumentException.
     */
    TargetCollectionResource createTargetCollectionResource(String url);

    /**
     * The callback learns whether this resource's load finished or failed; EvvivoSDKTest shows
     * that a cancelled load reports neither.
     */
    TargetCollectionResource createTargetCollectionResource(String url, TargetCollectionResourceLoadingCallback loadingCallback);

    void destroyCloudRecognitionService(CloudRecognitionService cloudRecognitionService);

    void destroyImageTracker(ImageTracker imageTracker);

    void destroyInstantTracker(InstantTracker instantTracker);

    /**
     * In EvvivoSDKTest a destroyed tracker reports its recognized target as lost on the next
     * frame, and passing null throws IllegalArgumentException.
     */
    void destroyObjectTracker(ObjectTracker objectTracker);

    /**
     * Afterwards the resource's methods throw IllegalStateException, as EvvivoSDKTest checks with
     * getURL.
     */
    void destroyTargetCollectionResource(TargetCollectionResource targetCollectionResource);

    /**
     * The answer arrives as the callback's boolean, not as a return value.
     */
    void isPlatformAssistedTrackingSupported(IsPlatformAssistedTrackingAvailableCallback callback);
}
