// Stand-in for the native side of com.evvivo.tracker.internal.InitializationPoseInternal (see
// ShadowInstantTargetInternal).
package nativesdk;

import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.InitializationPoseInternal", isInAndroidSdk = false)
public class ShadowInitializationPoseInternal extends ShadowInstantTargetInternal {
}
