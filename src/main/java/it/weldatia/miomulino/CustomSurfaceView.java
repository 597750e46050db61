package it.weldatia.miomulino;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * An OpenGL ES 2 surface that draws a frame only when asked, as Driver does.
 */
public class CustomSurfaceView extends GLSurfaceView {

    public CustomSurfaceView(Context context, GLRenderer renderer) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
