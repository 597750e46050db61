// Stand-in for the native side of com.evvivo.tracker.internal.InstantTrackerInternal (see
// InstantTracking). With no point cloud perceived, scene picking finds nothing.
package nativesdk;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.util.Vector3;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackingState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.tracker.internal.InstantTrackerInternal", isInAndroidSdk = false)
public class ShadowInstantTrackerInternal {

    @Implementation
    protected boolean nativeCanStartTracking(long trackerNativePtr) {
        return Engine.<InstantTracking>get(trackerNativePtr).sdk.started;
    }

    @Implementation
    protected void nativeConvertScreenCoordinateToPointCloudCoordinate(long trackerNativePtr, float screenX, float screenY, InstantTracker.ScenePickingCallback scenePickingCallback) {
        scenePickingCallback.onCompletion(false, null);
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected void nativeRequestCurrentPointCloud(long trackerNativePtr, InstantTracker.PointCloudCallback pointCloudCallback) {
        pointCloudCallback.onCompletion(new Vector3[0]);
    }

    @Implementation
    protected void nativeRequestCurrentPointCloudNativePointer(long trackerNativePtr, InstantTracker.PointCloudNativeCallback pointCloudNativeCallback) {
        pointCloudNativeCallback.onCompletion(0, 0);
    }

    @Implementation
    protected void nativeLoadExistingInstantTarget(long trackerNativePtr, long targetCollectionResourceNativePtr, CompletionCallback completionCallback, ErrorCallback errorCallback, int policy) {
        Engine.<InstantTracking>get(trackerNativePtr).load(Engine.<Engine.Collection>get(targetCollectionResourceNativePtr), completionCallback, errorCallback);
    }

    @Implementation
    protected void nativeSaveCurrentInstantTarget(long trackerNativePtr, String targetCollectionPath, CompletionCallback completionCallback, ErrorCallback errorCallback) {
        Engine.<InstantTracking>get(trackerNativePtr).save(targetCollectionPath, completionCallback, errorCallback);
    }

    @Implementation
    protected void nativeSetDeviceHeightAboveGround(long trackerNativePtr, float deviceHeightAboveGround) {
        InstantTracking tracking = Engine.get(trackerNativePtr);
        tracking.deviceHeightAboveGround = deviceHeightAboveGround;
        tracking.log();
    }

    @Implementation
    protected void nativeSetState(long trackerNativePtr, int nativeState) {
        Engine.<InstantTracking>get(trackerNativePtr).setState(InstantTrackingState.values()[nativeState]);
    }

    @Implementation
    protected void nativeSetTrackingPlaneOrientation(long trackerNativePtr, float orientation) {
        InstantTracking tracking = Engine.get(trackerNativePtr);
        tracking.trackingPlaneOrientation = orientation;
        tracking.log();
    }
}
