// Stand-in for the native side of com.evvivo.internal.EvvivoSDKInternal (see Engine): SDK instances
// with their context, rendering system, tracker manager and camera manager.
package nativesdk;

import android.content.Context;

import com.evvivo.camera.CameraManager;
import com.evvivo.camera.internal.CameraManagerInternal;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.internal.SurfaceChangedHandler;
import com.evvivo.tracker.TrackerManager;
import com.evvivo.tracker.internal.TrackerManagerInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(className = "com.evvivo.internal.EvvivoSDKInternal", isInAndroidSdk = false)
public class ShadowEvvivoSDKInternal {

    @Implementation
    protected long createNativeHandle(Context activityContext, long renderingSystemHandle, String licenseKey,
                                      boolean cameraRunningOnStartupEnsured, boolean camera2Enabled,
                                      CameraSettings.CameraPosition cameraPosition, CameraSettings.CameraResolution cameraResolution,
                                      CameraSettings.CameraFocusMode cameraFocusMode, float cameraManualFocusDistance) {
        Engine.reportLicense(licenseKey);
        Engine.Sdk sdk = new Engine.Sdk(activityContext);
        long handle = sdk.handle = Engine.add(sdk);
        sdk.renderingSystem = Engine.get(renderingSystemHandle);
        sdk.renderingSystem.sdk = sdk;
        sdk.camera.position = cameraPosition;
        sdk.camera.resolution = cameraResolution;
        sdk.camera.camera2Enabled = camera2Enabled;
        sdk.camera.focusMode = cameraFocusMode;
        sdk.camera.manualFocusDistance = cameraManualFocusDistance;
        sdk.trackerManager = new TrackerManagerInternal(handle);
        sdk.cameraManager = new CameraManagerInternal(handle);
        return handle;
    }

    @Implementation
    protected void nativeStart(long nativeHandle) {
        Engine.<Engine.Sdk>get(nativeHandle).start();
    }

    @Implementation
    protected void nativeStop(long nativeHandle) {
        Engine.<Engine.Sdk>get(nativeHandle).stop();
    }

    @Implementation
    protected void nativeSurfaceChanged(long nativeHandle, int width, int height) {
        Engine.<Engine.Sdk>get(nativeHandle).surfaceChanged(width, height);
    }

    @Implementation
    protected void destroyNativeHandle(long nativeHandle) {
        Engine.<Engine.Sdk>get(nativeHandle).destroy();
        Engine.remove(nativeHandle);
    }

    @Implementation
    protected void nativeSetSurfaceChangedHandler(long nativeHandle, SurfaceChangedHandler surfaceChangedHandler) {
        Engine.<Engine.Sdk>get(nativeHandle).surfaceChangedHandler = surfaceChangedHandler;
    }

    /**
     * Under the app's files, where deleteTemporaryDirectory looks too.
     */
    @Implementation
    protected String nativeGetTemporaryDirectory(long nativeHandle) {
        return new File(Engine.<Engine.Sdk>get(nativeHandle).context.getFilesDir(), "evvivo-tmp").getPath();
    }

    @Implementation
    protected TrackerManager nativeGetTrackerManager(long nativeHandle) {
        Engine.Sdk sdk = Engine.get(nativeHandle);
        return (TrackerManager) sdk.trackerManager;
    }

    @Implementation
    protected CameraManager nativeGetCameraManager(long nativeHandle) {
        Engine.Sdk sdk = Engine.get(nativeHandle);
        return (CameraManager) sdk.cameraManager;
    }
}
