// Stand-in for the native side of com.evvivo.tracker.internal.ObjectTargetInternal (see Engine): the
// target's name, fixed pose and unit scale.
package nativesdk;

import com.evvivo.common.util.Vector3;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.ObjectTargetInternal", isInAndroidSdk = false)
public class ShadowObjectTargetInternal {

    @Implementation
    protected float[] nativeGetModelViewProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters) {
        return Engine.<Engine.Target>get(nativeHandle).modelViewProjectionMatrix();
    }

    @Implementation
    protected String nativeGetName(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).name;
    }

    @Implementation
    protected float[] nativeGetProjectionMatrix(long nativeHandle, long runtimeParameters, long cameraParameters) {
        return Engine.<Engine.Target>get(nativeHandle).sdk.projectionMatrix();
    }

    @Implementation
    protected Vector3<Float> nativeGetTargetScale(long nativeHandle) {
        return new Vector3<>(1f, 1f, 1f);
    }

    @Implementation
    protected float[] nativeGetViewMatrix(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).viewMatrix();
    }
}
