/*
 * Wraps a native target-collection handle that is fixed at construction, and forwards loading,
 * cancelling and the status queries to native code. InstantTrackerInternal reads the same handle
 * through getNativeHandle to restore saved instant targets.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.TargetCollectionResource;
import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;

final class TargetCollectionResourceInternal implements TargetCollectionResource {

    private final long nativeHandle;

    TargetCollectionResourceInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Package-private, so code outside this package works only through the
     * TargetCollectionResource interface.
     */
    long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public void cancel() {
        nativeCancel(nativeHandle);
    }

    @Override
    public String getURL() {
        return nativeGetURL(nativeHandle);
    }

    @Override
    public boolean isLoading() {
        return nativeIsLoading(nativeHandle);
    }

    @Override
    public void load(TargetCollectionResourceLoadingCallback loadingCallback) {
        // The loading callback goes to native code unwrapped, with no Handler option and no null
        // check here.
        nativeLoad(nativeHandle, loadingCallback);
    }

    private native void nativeCancel(long nativeHandle);

    private native String nativeGetURL(long nativeHandle);

    private native boolean nativeIsLoading(long nativeHandle);

    private native void nativeLoad(long nativeHandle, TargetCollectionResourceLoadingCallback loadingCallback);
}
