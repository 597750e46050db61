/*
 * Drives a GLRenderer by hand through surface creation, a resize and three frames. A fake
 * RenderExtension and a Renderable subclass record each of their callbacks in one shared list. The
 * test then checks the order of those calls and the projection matrix the cube was given. The
 * expected order has the extension drawing before the cube in each frame, and the cube drawn only
 * in the frame after the resize that follows a fresh view matrix.
 */
package it.weldatia.miomulino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import com.evvivo.common.rendering.RenderExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GLRendererTest {

    /**
     * Callbacks from both the extension and the cube, in the order they happened.
     */
    private final List<String> calls = new ArrayList<>();

    private final RenderExtension extension = new RenderExtension() {
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) { calls.add("extension created"); }
        public void onSurfaceChanged(GL10 gl10, int width, int height) { calls.add("extension " + width + "x" + height); }
        public void onUpdate() {}
        public void onPause() {}
        public void onResume() {}
        public void onDrawFrame(GL10 gl10) { calls.add("extension frame"); }
        public void useSeparatedRenderAndLogicUpdates() {}
    };

    private class Cube extends Renderable {
        @Override
        public void onSurfaceCreated() {
            calls.add("cube created");
        }

        @Override
        public void onDrawFrame() {
            calls.add("cube drawn");
        }
    }

    @Test
    public void eachFrameDrawsTheSdkThenTheCubesThatHaveTheirMatrices() {
        GLRenderer renderer = new GLRenderer(extension);
        Cube cube = new Cube();
        // The fakes ignore the GL and config arguments, so null is passed.
        renderer.onSurfaceCreated(null, null);
        renderer.setRenderablesForKey("truck", cube);
        renderer.onFovChanged(60f);
        renderer.setViewMatrixForKey("truck", new float[16]);
        // The expected list has no "cube drawn" for this frame, which comes before any surface
        // size is set.
        renderer.onDrawFrame(null);

        renderer.onSurfaceChanged(null, 200, 100);
        // The view matrix is given again after the resize, and the next frame draws the cube.
        renderer.setViewMatrixForKey("truck", new float[16]);
        renderer.onDrawFrame(null);
        // After removal, the last frame draws the extension alone.
        renderer.removeRenderablesForKey("truck");
        renderer.onDrawFrame(null);

        assertEquals(Arrays.asList("extension created", "cube created", "extension frame", "extension 200x100",
                "extension frame", "cube drawn", "extension frame"), calls);
        float[] projection = new float[16];
        // The expected matrix uses a 60 degree view, aspect 200/100 = 2, near 0.1 and far 100,
        // built by the same call, so a delta of 0 is used.
        Matrix.perspectiveM(projection, 0, 60f, 2f, 0.1f, 100f);
        assertArrayEquals(projection, cube.projectionMatrix, 0f);
    }
}
