package it.weldatia.miomulino;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.evvivo.camera.CameraManager;
import com.evvivo.common.rendering.RenderExtension;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the SDK's camera frame through its RenderExtension, then the renderables kept under each
 * key. Tracking callbacks arrive on the GL thread, from the SDK's update inside onDrawFrame.
 */
public class GLRenderer implements GLSurfaceView.Renderer, CameraManager.FovChangedListener {

    private final RenderExtension renderExtension;
    private final Map<String, Renderable[]> renderables = new HashMap<>();

    public GLRenderer(RenderExtension renderExtension) {
        this.renderExtension = renderExtension;
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderExtension.onSurfaceCreated(gl, config);
        GLES20.glClearColor(0, 0, 0, 1);
        // A new surface comes with a new GL context, so the renderables build their programs again.
        for (Renderable[] keyRenderables : renderables.values()) {
            for (Renderable renderable : keyRenderables) {
                renderable.onSurfaceCreated();
            }
        }
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        renderExtension.onSurfaceChanged(gl, width, height);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Updates the SDK, which reports to the tracker listeners, then draws the camera frame.
        renderExtension.onDrawFrame(gl);

        for (Renderable[] keyRenderables : renderables.values()) {
            for (Renderable renderable : keyRenderables) {
                if (renderable.projectionMatrix != null && renderable.viewMatrix != null) {
                    renderable.onDrawFrame();
                }
            }
        }
    }

    /**
     * Replaces whatever was kept under the key. Must run on the GL thread.
     */
    public synchronized void setRenderablesForKey(String key, Renderable... keyRenderables) {
        for (Renderable renderable : keyRenderables) {
            renderable.onSurfaceCreated();
        }
        renderables.put(key, keyRenderables);
    }

    public synchronized void removeRenderablesForKey(String key) {
        renderables.remove(key);
    }

    @Override
    public synchronized void onFovChanged(float fieldOfView) {
    }
}
