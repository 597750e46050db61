package it.weldatia.miomulino;

import android.opengl.GLES20;

import java.nio.ShortBuffer;

/**
 * The faces of the same cube as StrokedCube, written to the depth buffer only, so that they hide
 * what is drawn behind them but show the camera frame.
 */
public class OccluderCube extends Renderable {

    private static final ShortBuffer FACES = StrokedCube.shortBuffer(new short[] {
            0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7, 0, 1, 5, 0, 5, 4,
            1, 2, 6, 1, 6, 5, 2, 3, 7, 2, 7, 6, 3, 0, 4, 3, 4, 7});

    private int program;

    @Override
    public void onSurfaceCreated() {
        program = StrokedCube.createProgram(StrokedCube.VERTEX_SHADER, StrokedCube.FRAGMENT_SHADER);
    }

    @Override
    public void onDrawFrame() {
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glColorMask(false, false, false, false);
        StrokedCube.drawCube(this, program, GLES20.GL_TRIANGLES, FACES);
        GLES20.glColorMask(true, true, true, true);
    }
}
