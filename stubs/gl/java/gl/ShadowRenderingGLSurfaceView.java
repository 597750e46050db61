// Stand-in for the GL surface, which Robolectric never gives GLSurfaceView's thread: a requested
// render reaches the renderer on the calling thread, the surface created and sized first, as on a
// device. A paused view renders nothing, and a resumed one gets its surface anew.
package gl;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowRenderingGLSurfaceView extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView view;

    private GLSurfaceView.Renderer renderer;
    private boolean paused = false;
    private boolean surfaceCreated = false;
    private int width = 0;
    private int height = 0;

    @Implementation
    protected void setEGLContextClientVersion(int version) {
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        // No surface before the view is laid out.
        if (paused || renderer == null || view.getWidth() == 0) {
            return;
        }
        if (!surfaceCreated) {
            surfaceCreated = true;
            width = 0;
            renderer.onSurfaceCreated(null, null);
        }
        if (width != view.getWidth() || height != view.getHeight()) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(null, width, height);
        }
        renderer.onDrawFrame(null);
    }

    @Implementation
    @Override
    protected void onPause() {
        paused = true;
        surfaceCreated = false;
    }

    @Implementation
    @Override
    protected void onResume() {
        paused = false;
    }
}
