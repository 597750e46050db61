package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;

/**
 * Receives ObjectTracker events. A target is recognized once, then tracked on each frame until it
 * is lost.
 */
public interface ObjectTrackerListener {

    void onTargetsLoaded(ObjectTracker tracker);

    void onErrorLoadingTargets(ObjectTracker tracker, EvvivoError error);

    void onObjectRecognized(ObjectTracker tracker, ObjectTarget target);

    void onObjectTracked(ObjectTracker tracker, ObjectTarget target);

    void onObjectLost(ObjectTracker tracker, ObjectTarget target);

    void onExtendedTrackingQualityChanged(ObjectTracker tracker, ObjectTarget target, int oldTrackingQuality, int newTrackingQuality);
}
