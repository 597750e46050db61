/*
 * Draws a cube's twelve edges in one fixed opaque color with GLES20. It also supplies OccluderCube
 * with the shader pair, the corner buffer, program building and the draw routine. The program is
 * built in onSurfaceCreated, on the GL thread with a current context. onDrawFrame then sets the
 * line width and hands the edge indices to drawCube, which combines the renderable's projection
 * and view matrices and draws over the eight shared corners.
 */
package it.weldatia.miomulino;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The edges of a unit cube standing on the target, drawn as lines.
 */
public class StrokedCube extends Renderable {

    /**
     * Moves each corner through one model-view-projection uniform; with no per-vertex color, every
     * fragment takes the fragment shader's constant.
     */
    static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 vPosition;\n" +
            "void main() {\n" +
            "  gl_Position = uMVPMatrix * vPosition;\n" +
            "}";

    /**
     * The precision line is required because GLSL ES fragment shaders have no default float
     * precision; alpha 1.0 keeps the color opaque.
     */
    static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "void main() {\n" +
            "  gl_FragColor = vec4(1.0, 0.58, 0.16, 1.0);\n" +
            "}";

    /**
     * Eight corners of three floats each: 0 to 3 form the base at z 0, and 4 to 7 form the top at
     * z 1. The cube therefore spans -0.5 to 0.5 in x and y and rests on the z = 0 plane.
     */
    private static final FloatBuffer CORNERS = floatBuffer(new float[] {
            -0.5f, -0.5f, 0f,   0.5f, -0.5f, 0f,   0.5f, 0.5f, 0f,   -0.5f, 0.5f, 0f,
            -0.5f, -0.5f, 1f,   0.5f, -0.5f, 1f,   0.5f, 0.5f, 1f,   -0.5f, 0.5f, 1f});

    /**
     * Twelve edges as index pairs: four around the base, four around the top, and four uprights
     * joining corner i to i + 4. GL_LINES turns these 24 indices into 12 segments.
     */
    private static final ShortBuffer EDGES = shortBuffer(new short[] {
            0, 1, 1, 2, 2, 3, 3, 0, 4, 5, 5, 6, 6, 7, 7, 4, 0, 4, 1, 5, 2, 6, 3, 7});

    /**
     * Program handle, valid only in the GL context that was current during the last
     * onSurfaceCreated; a new surface needs a new program.
     */
    private int program;

    @Override
    public void onSurfaceCreated() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onDrawFrame() {
        // Line width is shared GL state that stays set for later draws, and GL ES may clamp it to
        // the range the driver supports.
        GLES20.glLineWidth(5f);
        drawCube(this, program, GLES20.GL_LINES, EDGES);
    }

    /**
     * Draws the cube's corners, indexed as given, with projectionMatrix * viewMatrix.
     */
    static void drawCube(Renderable renderable, int program, int mode, ShortBuffer indices) {
        // A fresh result array per call, because multiplyMM needs a result distinct from its
        // inputs. Both matrices must be set; GLRenderer skips renderables where either is null.
        // Projection times view applies the view to each corner first, then the projection.
        final float[] modelViewProjection = new float[16];
        Matrix.multiplyMM(modelViewProjection, 0, renderable.projectionMatrix, 0, renderable.viewMatrix, 0);

        GLES20.glUseProgram(program);
        // The attribute and uniform are looked up by name on every draw, not cached.
        final int position = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(position);
        // Stride 0 means tightly packed, three floats per corner, read from CORNERS starting at
        // position 0, which floatBuffer set.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, CORNERS);
        // transpose must be false in GLES 2.0, and android.opengl.Matrix arrays are already
        // column-major, as GL expects.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, modelViewProjection, 0);
        // capacity counts every index: 24 for EDGES gives 12 lines, and 36 for OccluderCube's
        // faces gives 12 triangles.
        GLES20.glDrawElements(mode, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
        // Disabled again so the enabled attribute does not carry over into later draws by other
        // code.
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Must run on the GL thread with a current context; each call creates one new program object
     * and two shader objects.
     */
    static int createProgram(String vertexShaderSource, String fragmentShaderSource) {
        final int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER; the returned handle is attached by
     * createProgram.
     */
    private static int loadShader(int type, String source) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * GL reads client-side arrays from native memory, so the buffer is direct and in native byte
     * order. put leaves the position at the end, so position(0) rewinds it. The corners take 8 × 3
     * × 4 = 96 bytes.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Same scheme as floatBuffer for indices, for example 24 EDGES shorts in 48 bytes;
     * package-visible so OccluderCube can build its faces.
     */
    static ShortBuffer shortBuffer(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * Short.BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
