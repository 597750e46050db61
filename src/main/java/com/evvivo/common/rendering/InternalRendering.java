package com.evvivo.common.rendering;

/**
 * Implemented by an app that lets the SDK create and drive its own GLSurfaceView.
 */
public interface InternalRendering {

    /**
     * May not return null.
     */
    RenderExtension provideRenderExtension();

    void onRenderingApiInstanceCreated(RenderSettings.RenderingAPI renderingAPI);
}
