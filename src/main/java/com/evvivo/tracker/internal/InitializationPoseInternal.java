/*
 * Represents an initialization pose through three native handles fixed at construction: the pose
 * itself, the runtime parameters and the camera parameters. The projection and
 * model-view-projection matrices are requested with all three, while the view matrix uses only the
 * pose handle.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.tracker.InitializationPose;

/**
 * Internal implementation of the {@link InitializationPose} interface.
 */
@Keep
final class InitializationPoseInternal implements InitializationPose {

    private final long nativeHandle;

    private final long runtimeParameters;

    private final long cameraParameters;

    /**
     * The constructor is private, so no other Java class can create an instance by calling it
     * directly.
     */
    @Keep
    private InitializationPoseInternal(long nativeHandle, long runtimeParameters, long cameraParameters) {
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
        return nativeGetViewMatrix(nativeHandle);
    }

}
