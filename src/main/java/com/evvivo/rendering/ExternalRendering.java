package com.evvivo.rendering;

import com.evvivo.common.rendering.RenderExtension;

/**
 * Implemented by an app that renders itself and drives the SDK's rendering through the
 * RenderExtension it is handed.
 */
public interface ExternalRendering {

    void onRenderExtensionCreated(RenderExtension renderExtension);
}
