/*
 * Bridges native renderer callbacks to the app's InternalRendering and to the RenderExtension it
 * provides. One instance serves as both the data source and the surface-changed handler. GL10 and
 * EGLConfig arguments are passed as null.
 */
package com.evvivo.rendering.internal;

import com.evvivo.common.rendering.InternalRendering;
import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.internal.SurfaceChangedHandler;

public final class InternalRenderingAdapter implements SurfaceChangedHandler, InternalOpenGLESRenderingDataSource {

    private final RenderExtension renderExtension;
    private final InternalRendering internalRendering;

    public InternalRenderingAdapter(InternalRendering internalRendering) {
        this.internalRendering = internalRendering;
        // Called once, here. A null result throws before any native renderer is created with this
        // adapter.
        this.renderExtension = internalRendering.provideRenderExtension();

        if (renderExtension == null) {
            throw new IllegalArgumentException("InternalRendering.provideRenderExtension may not return null.");
        }
    }

    @Override
    public void contextCreated(RenderSettings.RenderingAPI renderingAPI) {
        internalRendering.onRenderingApiInstanceCreated(renderingAPI);
    }

    @Override
    public void surfaceCreated() {
        renderExtension.onSurfaceCreated(null, null);
    }

    @Override
    public void surfaceChanged(int width, int height) {
        renderExtension.onSurfaceChanged(null, width, height);
    }

    @Override
    public void update() {
        renderExtension.onUpdate();
    }

    @Override
    public void draw() {
        renderExtension.onDrawFrame(null);
    }

}
