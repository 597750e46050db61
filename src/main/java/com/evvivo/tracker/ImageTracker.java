/*
 * Chooses the named targets for extended tracking, stops it, and sets the distance-changed
 * threshold of an image tracker.
 */
package com.evvivo.tracker;

public interface ImageTracker {

    boolean isExtendedTrackingActive();

    void setDistanceChangedThreshold(int distanceChangedThreshold);

    void setExtendedTargets(String[] targetNames);

    void stopExtendedTracking();
}
