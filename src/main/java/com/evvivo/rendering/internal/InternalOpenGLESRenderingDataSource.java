/*
 * Callbacks the native internal renderer makes into Java: context created with its API, surface
 * created, per-frame update and draw.
 */
package com.evvivo.rendering.internal;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.common.rendering.RenderSettings;

@Keep
public interface InternalOpenGLESRenderingDataSource {

    @Keep
    void contextCreated(RenderSettings.RenderingAPI renderingAPI);

    @Keep
    void surfaceCreated();

    @Keep
    void update();

    @Keep
    void draw();

}
