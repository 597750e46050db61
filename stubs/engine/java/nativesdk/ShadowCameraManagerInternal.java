// Stand-in for the native side of com.evvivo.camera.internal.CameraManagerInternal (see Engine): the
// camera settings it is given, read back; the field of view goes to its listener once the surface
// size is known. Points of interest and manual focus are not supported.
package nativesdk;

import com.evvivo.camera.CameraManager;
import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.camera.CameraSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.camera.internal.CameraManagerInternal", isInAndroidSdk = false)
public class ShadowCameraManagerInternal {

    static final float MAX_ZOOM_LEVEL = 4f;

    private static Engine.Camera camera(long handle) {
        return Engine.<Engine.Sdk>get(handle).camera;
    }

    @Implementation
    protected void nativeDisableCameraFlashLight(long handle) {
        camera(handle).flashLight = false;
    }

    @Implementation
    protected void nativeEnableCameraFlashLight(long handle) {
        camera(handle).flashLight = true;
    }

    @Implementation
    protected boolean nativeIsCameraFlashLightEnabled(long handle) {
        return camera(handle).flashLight;
    }

    @Implementation
    protected CameraSettings.CameraPosition nativeGetCameraPosition(long handle) {
        return camera(handle).position;
    }

    @Implementation
    protected void nativeSetCameraPosition(long handle, CameraSettings.CameraPosition cameraPosition) {
        camera(handle).position = cameraPosition;
        Engine.Sdk sdk = Engine.get(handle);
        if (sdk.cameraManager2 != null) {
            sdk.selectCamera();
        }
    }

    @Implementation
    protected float nativeGetCurrentZoomLevel(long handle) {
        return camera(handle).zoomLevel;
    }

    @Implementation
    protected float nativeGetMaxZoomLevel(long handle) {
        return MAX_ZOOM_LEVEL;
    }

    @Implementation
    protected void nativeSetZoomLevel(long handle, float scale) {
        camera(handle).zoomLevel = Math.max(1f, Math.min(scale, MAX_ZOOM_LEVEL));
    }

    @Implementation
    protected CameraSettings.CameraFocusMode nativeGetFocusMode(long handle) {
        return camera(handle).focusMode;
    }

    @Implementation
    protected void nativeSetFocusMode(long handle, CameraSettings.CameraFocusMode focusMode) {
        camera(handle).focusMode = focusMode;
    }

    @Implementation
    protected float nativeGetManualFocusDistance(long handle) {
        return camera(handle).manualFocusDistance;
    }

    @Implementation
    protected float nativeGetRenderingCorrectedFov(long handle) {
        return Engine.FIELD_OF_VIEW;
    }

    @Implementation
    protected void nativeSetListener(long handle, CameraManagerListener listener) {
        camera(handle).listener = listener;
    }

    @Implementation
    protected void nativeSetRenderingCorrectedFovChangedListener(long handle, CameraManager.FovChangedListener fovChangedListener) {
        camera(handle).fovChangedListener = fovChangedListener;
        if (Engine.<Engine.Sdk>get(handle).width > 0) {
            fovChangedListener.onFovChanged(Engine.FIELD_OF_VIEW);
        }
    }
}
