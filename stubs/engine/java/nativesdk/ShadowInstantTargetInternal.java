// Stand-in for the native side of com.evvivo.tracker.internal.InstantTargetInternal (see
// InstantTracking); the initialization pose lies at the same place (ShadowInitializationPoseInternal).
package nativesdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.InstantTargetInternal", isInAndroidSdk = false)
public class ShadowInstantTargetInternal {

    @Implementation
    protected float[] nativeGetModelViewProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters) {
        return modelViewProjectionMatrix(nativeHandle);
    }

    static float[] modelViewProjectionMatrix(long nativeHandle) {
        InstantTracking tracking = Engine.get(nativeHandle);
        return Engine.modelViewProjectionMatrix(tracking.sdk, tracking.viewMatrix());
    }

    @Implementation
    protected float[] nativeGetProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters) {
        return Engine.<InstantTracking>get(nativeHandle).sdk.projectionMatrix();
    }

    @Implementation
    protected float[] nativeGetViewMatrix(long nativeHandle) {
        return Engine.<InstantTracking>get(nativeHandle).viewMatrix();
    }
}
