/*
 * Forwards the object tracker's extended-tracking operations to native code using a pointer that
 * stays 0 until setNativePointer assigns it, so it must be set before either operation is called.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.ObjectTracker;

class ObjectTrackerInternal implements ObjectTracker {

    private long nativePointer;

    long getNativePointer() {
        return nativePointer;
    }

    void setNativePointer(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    private native void nativeSetExtendedTargets(long nativePointer, String[] extendedTargets);

    private native void nativeStopExtendedTracking(long nativePointer);

    @Override
    public void setExtendedTargets(String[] extendedTargets) {
        // The array is passed straight through, with no null or content checks on this side.
        nativeSetExtendedTargets(nativePointer, extendedTargets);
    }

    @Override
    public void stopExtendedTracking() {
        nativeStopExtendedTracking(nativePointer);
    }
}
