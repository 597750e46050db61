/*
 * Read access to an internal renderer's GLSurfaceView and the rendering API it is using.
 */
package com.evvivo.rendering.internal;

import android.opengl.GLSurfaceView;

import com.evvivo.common.rendering.RenderSettings;

public interface InternalRenderingSystem {

    GLSurfaceView getGLSurfaceView();

    RenderSettings.RenderingAPI getRenderingAPI();

}
