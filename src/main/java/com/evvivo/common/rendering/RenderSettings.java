package com.evvivo.common.rendering;

/**
 * Native code receives these constants as ordinals, so keep their order.
 */
public final class RenderSettings {

    private RenderSettings() {}

    public enum RenderingAPI {
        OPENGL_ES_2
    }

    public enum ExternalOpenGLESRenderDestination {
        /**
         * The camera frame is rendered into the texture given by its id.
         */
        TEXTURE
    }
}
