/*
 * Sends image tracker calls to native code using a handle that is mutable and has no constructor.
 * The handle stays 0 until setNativeHandle is called, and every later call uses whichever handle
 * was set last.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.ImageTracker;

/**
 * Internal implementation of the {@link ImageTracker} interface.
 */
final class ImageTrackerInternal implements ImageTracker {

    private long nativeHandle;

    private native boolean nativeIsExtendedTrackingActive(long nativeHandle);

    private native void nativeSetDistanceChangedThreshold(long nativeHandle, int distanceChangedThreshold);

    private native void nativeSetExtendedTargets(long nativeHandle, String[] targetNames);

    private native void nativeStopExtendedTracking(long nativeHandle);

    long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Package-private. Replacing the handle sends all later tracker calls to the newly given
     * native handle.
     */
    void setNativeHandle(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public boolean isExtendedTrackingActive() {
        return nativeIsExtendedTrackingActive(nativeHandle);
    }

    @Override
    public void setDistanceChangedThreshold(int distanceChangedThreshold) {
        nativeSetDistanceChangedThreshold(nativeHandle, distanceChangedThreshold);
    }

    @Override
    public void setExtendedTargets(String[] targetNames) {
        nativeSetExtendedTargets(nativeHandle, targetNames);
    }

    @Override
    public void stopExtendedTracking() {
        nativeStopExtendedTracking(nativeHandle);
    }
}
