/*
 * Loading the tracker's targets is reported through onTargetsLoaded or onErrorLoadingTargets. Each
 * image event names both the tracker and the target. onExtendedTrackingQualityChanged gives the
 * tracking quality before and after the change.
 */
package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;

/**
 * Receives ImageTracker events, as ObjectTrackerListener does for object trackers.
 */
public interface ImageTrackerListener {

    void onTargetsLoaded(ImageTracker tracker);

    void onErrorLoadingTargets(ImageTracker tracker, EvvivoError error);

    void onImageRecognized(ImageTracker tracker, ImageTarget target);

    void onImageTracked(ImageTracker tracker, ImageTarget target);

    void onImageLost(ImageTracker tracker, ImageTarget target);

    void onExtendedTrackingQualityChanged(ImageTracker tracker, ImageTarget target, int oldTrackingQuality, int newTrackingQuality);
}
