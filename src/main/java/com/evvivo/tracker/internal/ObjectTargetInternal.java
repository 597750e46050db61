/*
 * Represents one recognized object target whose every query is answered by native code. Native
 * code constructs it with a handle plus two further native values. The projection and
 * model-view-projection matrices are computed from all three values, while the name, scale and
 * view matrix use only the handle.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.common.util.Vector3;
import com.evvivo.tracker.ObjectTarget;

@Keep
final class ObjectTargetInternal implements ObjectTarget {

    private final long nativeHandle;
    /**
     * Held only to be passed back, together with nativeHandle, to the two projection-related
     * native calls.
     */
    private final long runtimeParameters;
    private final long cameraParameters;

    // Instantiated from native code.
    @Keep
    private ObjectTargetInternal(long nativeHandle, long runtimeParameters, long cameraParameters) {
        this.nativeHandle = nativeHandle;
        this.runtimeParameters = runtimeParameters;
        this.cameraParameters = cameraParameters;
    }

    @Override
    public float[] getModelViewProjectionMatrix() {
        // Uses all three stored values, whereas getViewMatrix uses only nativeHandle.
        return nativeGetModelViewProjectionMatrix(nativeHandle, runtimeParameters, cameraParameters);
    }

    @Override
    public String getName() {
        return nativeGetName(nativeHandle);
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle, runtimeParameters, cameraParameters);
    }

    @Override
    public Vector3<Float> getTargetScale() {
        return nativeGetTargetScale(nativeHandle);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativeHandle);
    }

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters);

    private native String nativeGetName(long nativeHandle);

    private native float[] nativeGetProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters);

    private native Vector3<Float> nativeGetTargetScale(long nativeHandle);

    private native float[] nativeGetViewMatrix(long nativeHandle);
}
