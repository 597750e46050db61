package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

/**
 * Receives InstantTracker events. Every method is passed the tracker that raised the event.
 */
@KeepMembers
public interface InstantTrackerListener {

    /**
     * Invoked when the initialization pose for the instant tracker has changed.
     */
    @KeepMembers
    void onInitializationPoseChanged(InstantTracker instantTracker, InitializationPose initializationPose);

    /**
     * Receives the plane that is no longer tracked.
     */
    @KeepMembers
    void onPlaneLost(InstantTracker instantTracker, Plane plane);

    /**
     * Receives the plane that has just been recognized.
     */
    @KeepMembers
    void onPlaneRecognized(InstantTracker instantTracker, Plane plane);

    @KeepMembers
    void onPlaneTracked(InstantTracker instantTracker, Plane plane);

    /**
     * Invoked if a state change cannot be made to the InstantTracker.
     */
    @KeepMembers
    void onStateChangeFailed(InstantTracker instantTracker, InstantTrackingState newState);

    /**
     * Invoked after a state change succeeds. A change that cannot be made goes to
     * onStateChangeFailed instead.
     */
    @KeepMembers
    void onStateChanged(InstantTracker instantTracker, InstantTrackingState newState);

    /**
     * Invoked when the InstantTracker has tracked an InstantTarget.
     */
    @KeepMembers
    void onTracked(InstantTracker instantTracker, InstantTarget instantTarget);

    /**
     * Invoked when tracking has started.
     */
    @KeepMembers
    void onTrackingStarted(InstantTracker instantTracker, InstantTarget initialInstantTarget);

    /**
     * Invoked when tracking has stopped.
     */
    @KeepMembers
    void onTrackingStopped(InstantTracker instantTracker);
}
