/*
 * Represents an instant target through three native handles fixed at construction: the target
 * itself, the runtime parameters and the camera parameters. Each matrix getter asks native code
 * for a new result on every call instead of caching one in Java.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.tracker.InstantTarget;

/**
 * Internal implementation of the {@link InstantTarget} interface.
 */
@Keep
final class InstantTargetInternal implements InstantTarget {

    private final long nativeHandle;

    private final long runtimeParameters;

    private final long cameraParameters;

    /**
     * The constructor is private, so other Java classes cannot create an instance by calling it
     * directly.
     */
    @Keep
    private InstantTargetInternal(long nativeHandle, long runtimeParameters, long cameraParameters) {
        this.nativeHandle = nativeHandle;
        this.runtimeParameters = runtimeParameters;
        this.cameraParameters = cameraParameters;
    }

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters);

    private native float[] nativeGetProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters);

    private native float[] nativeGetViewMatrix(long nativeHandle);

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativeHandle, runtimeParameters, cameraParameters);
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle, runtimeParameters, cameraParameters);
    }

    @Override
    public float[] getViewMatrix() {
        // The runtime and camera handles are not passed here; only the target handle reaches this
        // native call.
        return nativeGetViewMatrix(nativeHandle);
    }

}
