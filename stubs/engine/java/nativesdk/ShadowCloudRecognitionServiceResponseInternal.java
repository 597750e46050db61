// Stand-in for the native side of com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal
// (see CloudService): a response is its recognised target, or none.
package nativesdk;

import com.evvivo.tracker.CloudRecognitionServiceResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal", isInAndroidSdk = false)
public class ShadowCloudRecognitionServiceResponseInternal {

    private static Engine.Target target(long nativeHandle) {
        return Engine.<Engine.Target[]>get(nativeHandle)[0];
    }

    @Implementation
    protected String nativeGetMetadata(long nativeHandle) {
        return target(nativeHandle) == null ? "" : target(nativeHandle).metadata;
    }

    @Implementation
    protected CloudRecognitionServiceResponse.TargetInformations nativeGetTargetInformations(long nativeHandle) {
        return target(nativeHandle) == null ? null : CloudService.targetInformations(target(nativeHandle));
    }

    @Implementation
    protected boolean nativeIsRecognized(long nativeHandle) {
        return target(nativeHandle) != null;
    }
}
