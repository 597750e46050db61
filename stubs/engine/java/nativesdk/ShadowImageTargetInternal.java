// Stand-in for the native side of com.evvivo.tracker.internal.ImageTargetInternal (see Engine): the
// target's name, fixed pose, physical height from its tracker's configuration, and unit scale.
package nativesdk;

import com.evvivo.common.util.Vector2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.ImageTargetInternal", isInAndroidSdk = false)
public class ShadowImageTargetInternal {

    @Implementation
    protected float[] nativeGetModelViewProjectionMatrix(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).modelViewProjectionMatrix();
    }

    @Implementation
    protected String nativeGetName(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).name;
    }

    @Implementation
    protected int nativeGetPhysicalTargetImageHeight(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).physicalHeight;
    }

    @Implementation
    protected float[] nativeGetProjectionMatrix(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).sdk.projectionMatrix();
    }

    @Implementation
    protected Vector2<Float> nativeGetTargetScale(long nativeHandle) {
        return new Vector2<>(1f, 1f);
    }

    @Implementation
    protected long nativeGetUniqueId(long nativeHandle) {
        return nativeHandle;
    }

    @Implementation
    protected float[] nativeGetViewMatrix(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).viewMatrix();
    }
}
