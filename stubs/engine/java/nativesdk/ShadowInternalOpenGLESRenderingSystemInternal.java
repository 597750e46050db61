// Stand-in for the native side of com.evvivo.rendering.internal.InternalOpenGLESRenderingSystemInternal
// (see Engine): a GLSurfaceView whose renderer runs the engine's step and the data source's callbacks;
// drawing the camera frame is not rebuilt.
package nativesdk;

import android.opengl.GLSurfaceView;

import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.rendering.internal.InternalOpenGLESRenderingDataSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Implements(className = "com.evvivo.rendering.internal.InternalOpenGLESRenderingSystemInternal", isInAndroidSdk = false)
public class ShadowInternalOpenGLESRenderingSystemInternal {

    /**
     * The first API asked for is the one used.
     */
    @Implementation
    protected long createNative(int[] renderingAPIs, InternalOpenGLESRenderingDataSource dataSource) {
        Engine.RenderingSystem renderingSystem = new Engine.RenderingSystem(renderingAPIs[0]);
        renderingSystem.dataSource = dataSource;
        return Engine.add(renderingSystem);
    }

    @Implementation
    protected GLSurfaceView nativeGetGLView(long nativeHandle) {
        final Engine.RenderingSystem renderingSystem = Engine.get(nativeHandle);
        if (renderingSystem.glView == null) {
            renderingSystem.glView = new GLSurfaceView(renderingSystem.sdk.context);
            renderingSystem.glView.setEGLContextClientVersion(2);
            renderingSystem.glView.setRenderer(new GLSurfaceView.Renderer() {
                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    renderingSystem.dataSource.contextCreated(RenderSettings.RenderingAPI.values()[renderingSystem.renderingAPI]);
                    renderingSystem.dataSource.surfaceCreated();
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                    renderingSystem.sdk.surfaceChanged(width, height);
                    renderingSystem.sdk.surfaceChangedHandler.surfaceChanged(width, height);
                }

                @Override
                public void onDrawFrame(GL10 gl) {
                    renderingSystem.sdk.update();
                    renderingSystem.dataSource.update();
                    renderingSystem.dataSource.draw();
                }
            });
        }
        return renderingSystem.glView;
    }

    @Implementation
    protected int nativeGetRenderingAPI(long nativeHandle) {
        return Engine.<Engine.RenderingSystem>get(nativeHandle).renderingAPI;
    }

    @Implementation
    protected void destroyNative(long nativeHandle) {
        Engine.remove(nativeHandle);
    }
}
