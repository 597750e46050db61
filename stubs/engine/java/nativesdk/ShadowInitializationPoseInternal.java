// Stand-in for the native side of com.evvivo.tracker.internal.InitializationPoseInternal (see
// ShadowInstantTargetInternal).
package nativesdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.InitializationPoseInternal", isInAndroidSdk = false)
public class ShadowInitializationPoseInternal {

    @Implementation
    protected float[] nativeGetModelViewProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters) {
        return ShadowInstantTargetInternal.modelViewProjectionMatrix(nativeHandle);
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
