package it.weldatia.miomulino;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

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
    /**
     * Null until both the field of view and the surface size are known.
     */
    private float[] projectionMatrix = null;
    private float fieldOfView = 0;
    private float aspectRatio = 0;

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
        aspectRatio = (float) width / height;
        updateProjection();
        // The SDK reports the field of view for this size from here.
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

    /**
     * Places the renderables kept under the key with the given view matrix and the camera's
     * projection.
     */
    public synchronized void setViewMatrixForKey(String key, float[] viewMatrix) {
        Renderable[] keyRenderables = renderables.get(key);
        if (keyRenderables != null) {
            for (Renderable renderable : keyRenderables) {
                renderable.viewMatrix = viewMatrix;
                renderable.projectionMatrix = projectionMatrix;
            }
        }
    }

    @Override
    public synchronized void onFovChanged(float fieldOfView) {
        this.fieldOfView = fieldOfView;
        updateProjection();
    }

    private void updateProjection() {
        if (fieldOfView > 0 && aspectRatio > 0) {
            projectionMatrix = new float[16];
            Matrix.perspectiveM(projectionMatrix, 0, fieldOfView, aspectRatio, 0.1f, 100f);
        }
    }
}
