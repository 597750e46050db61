/*
 * Operations for an externally driven OpenGL ES renderer: per-frame update and draw, camera frame
 * target texture, and render destination.
 */
package com.evvivo.rendering.internal;

import com.evvivo.common.rendering.RenderSettings;

public interface ExternalOpenGLESRenderingSystem extends BaseRenderingSystem {

    void update();

    void setCameraFrameTargetTextureId(int id);

    void setRenderDestination(RenderSettings.ExternalOpenGLESRenderDestination renderDestination);

    void draw();
    
}
