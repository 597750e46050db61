// Stand-in for the native side of the target informations of a cloud recognition response (see
// CloudService): the target's name.
package nativesdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal$TargetInformationsInternal", isInAndroidSdk = false)
public class ShadowTargetInformationsInternal {

    @Implementation
    protected String nativeGetName(long nativeHandle) {
        return Engine.<Engine.Target>get(nativeHandle).name;
    }
}
