/*
 * Turns the requested API list into ordinals and creates the native renderer, which holds the data
 * source for its callbacks. Later calls read back the GLSurfaceView and the API the native side
 * chose.
 */
package com.evvivo.rendering.internal;

import android.opengl.GLSurfaceView;

import com.evvivo.common.rendering.RenderSettings;

import java.util.List;

public final class InternalOpenGLESRenderingSystemInternal implements InternalRenderingSystem {

    private final InternalOpenGLESRenderingDataSource dataSource;
    private long nativeHandle;
    
    public InternalOpenGLESRenderingSystemInternal(List<RenderSettings.RenderingAPI> renderingAPI,
                                                   InternalOpenGLESRenderingDataSource dataSource) {
        this.dataSource = dataSource;

        final int[] renderingAPIsAsInts;

        // Example: an empty list gives one entry, the ordinal of OPENGL_ES_2. A list of
        // OPENGL_ES_3 then OPENGL_ES_2 gives both ordinals in that same order.
        if (renderingAPI.isEmpty()) {
            // If RenderingAPI is empty we will configure OPENGL_ES_2 as the default
            renderingAPIsAsInts = new int[]{RenderSettings.RenderingAPI.OPENGL_ES_2.ordinal()};
        } else {
            // Transform given RenderingAPI list to an array of ints
            renderingAPIsAsInts = new int[renderingAPI.size()];

            for (int i = 0; i < renderingAPI.size(); i++) {
                renderingAPIsAsInts[i] = renderingAPI.get(i).ordinal();
            }
        }

        nativeHandle = createNative(renderingAPIsAsInts, dataSource);
    }

    private native long createNative(int[] renderingAPIs, InternalOpenGLESRenderingDataSource dataSource);

    private native GLSurfaceView nativeGetGLView(long nativeHandle);

    private native int nativeGetRenderingAPI(long nativeHandle);

    private native void destroyNative(long nativeHandle);

    @Override
    public GLSurfaceView getGLSurfaceView() {
        return nativeGetGLView(nativeHandle);
    }

    @Override
    public RenderSettings.RenderingAPI getRenderingAPI() {
        final int apiAsInt = nativeGetRenderingAPI(nativeHandle);

        // Maps the native integer back through values(), so it must match the ordinal that was
        // sent. A value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return RenderSettings.RenderingAPI.values()[apiAsInt];
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public InternalOpenGLESRenderingDataSource getDataSource() {
        return dataSource;
    }

    public void destroy() {
        destroyNative(nativeHandle);
    }

}
