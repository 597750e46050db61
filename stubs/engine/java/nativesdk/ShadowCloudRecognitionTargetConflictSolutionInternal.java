// Stand-in for the native side of com.evvivo.tracker.internal.CloudRecognitionTargetConflictSolutionInternal
// (see CloudService): the recognition goes on with the target chosen.
package nativesdk;

import com.evvivo.tracker.CloudRecognitionServiceResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.CloudRecognitionTargetConflictSolutionInternal", isInAndroidSdk = false)
public class ShadowCloudRecognitionTargetConflictSolutionInternal {

    @Implementation
    protected void nativeSolvedConflict(long nativeHandle, CloudRecognitionServiceResponse.TargetInformations targetToUse) {
        Object[] conflict = Engine.get(nativeHandle);
        for (Engine.Target target : ((CloudService) conflict[0]).targets) {
            if (target.name.equals(targetToUse.getName())) {
                ((Engine.Target[]) conflict[1])[0] = target;
            }
        }
    }
}
