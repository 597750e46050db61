package com.evvivo.common.rendering;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The SDK's part of the app's renderer: the app forwards its surface and frame callbacks here.
 */
public interface RenderExtension {

    void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);

    void onSurfaceChanged(GL10 gl10, int width, int height);

    /**
     * Runs the SDK's logic update, on its own only after useSeparatedRenderAndLogicUpdates.
     */
    void onUpdate();

    void onPause();

    void onResume();

    void onDrawFrame(GL10 gl10);

    void useSeparatedRenderAndLogicUpdates();
}
