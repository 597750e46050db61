// Stand-in for the native side of com.evvivo.rendering.internal.ExternalOpenGLESRenderingSystemInternal
// (see Engine): its update is the engine's step; it keeps and logs the camera frame's target texture and
// render destination, drawing the camera frame is not rebuilt.
package nativesdk;

import android.util.Log;

import com.evvivo.common.rendering.RenderSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.rendering.internal.ExternalOpenGLESRenderingSystemInternal", isInAndroidSdk = false)
public class ShadowExternalOpenGLESRenderingSystemInternal {

    @Implementation
    protected long createNative(int renderingAPI) {
        return Engine.add(new Engine.RenderingSystem(renderingAPI));
    }

    @Implementation
    protected void destroyNative(long nativeHandle) {
        Engine.remove(nativeHandle);
    }

    @Implementation
    protected void nativeUpdate(long nativeHandle) {
        Engine.RenderingSystem renderingSystem = Engine.get(nativeHandle);
        if (renderingSystem.sdk != null) {
            renderingSystem.sdk.update();
        }
    }

    @Implementation
    protected void nativeSetCameraFrameRenderingTargetTextureId(long nativeHandle, int id) {
        Engine.<Engine.RenderingSystem>get(nativeHandle).cameraFrameTargetTextureId = id;
        Log.i(Engine.TAG, "Camera frame target texture: " + id);
    }

    @Implementation
    protected void nativeSetRenderDestination(long nativeHandle, int renderDestinationAsInt) {
        RenderSettings.ExternalOpenGLESRenderDestination renderDestination = RenderSettings.ExternalOpenGLESRenderDestination.values()[renderDestinationAsInt];
        Engine.<Engine.RenderingSystem>get(nativeHandle).renderDestination = renderDestination;
        Log.i(Engine.TAG, "Render destination: " + renderDestination);
    }
}
