// Stand-in for the native side of com.evvivo.tracker.internal.CloudRecognitionServiceInternal (see
// CloudService).
package nativesdk;

import com.evvivo.tracker.CloudRecognitionServiceListener;
import com.evvivo.tracker.ContinuousCloudRecognitionServiceInterruptionListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.CloudRecognitionServiceInternal", isInAndroidSdk = false)
public class ShadowCloudRecognitionServiceInternal {

    @Implementation
    protected boolean nativeIsInitialized(long nativeHandle) {
        return Engine.<CloudService>get(nativeHandle).initialized;
    }

    @Implementation
    protected void nativeRecognize(long nativeHandle, CloudRecognitionServiceListener listener) {
        Engine.<CloudService>get(nativeHandle).recognize(listener);
    }

    @Implementation
    protected void nativeStartContinuousRecognition(long nativeHandle, double scanInterval, ContinuousCloudRecognitionServiceInterruptionListener interruptionListener, CloudRecognitionServiceListener listener) {
        Engine.<CloudService>get(nativeHandle).startContinuousRecognition(scanInterval, interruptionListener, listener);
    }

    @Implementation
    protected void nativeStopContinuousRecognition(long nativeHandle) {
        Engine.<CloudService>get(nativeHandle).stopContinuousRecognition();
    }
}
