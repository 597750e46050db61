// Stand-in for the native side of com.evvivo.rendering.internal.ExternalOpenGLESRenderingSystemInternal
// (see Engine): its update is the engine's step; drawing the camera frame is not rebuilt.
package nativesdk;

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
}
