/*
 * Java side of a native external renderer. The constructor creates the native object from the
 * API's ordinal, and each method forwards to it with nativeHandle. The renderExtension field is
 * handed to the app, which calls it from its own GL callbacks. It drives update and draw, and it
 * forwards surface sizes to the handler given at construction. destroy releases the native object
 * but leaves nativeHandle unchanged.
 */
package com.evvivo.rendering.internal;

import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.rendering.RenderSettings;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ExternalOpenGLESRenderingSystemInternal implements ExternalOpenGLESRenderingSystem {

    private com.evvivo.internal.SurfaceChangedHandler surfaceChangedHandler;

    private long nativeHandle;

    public ExternalOpenGLESRenderingSystemInternal(RenderSettings.RenderingAPI renderingAPI,
                                                   com.evvivo.internal.SurfaceChangedHandler surfaceChangedHandler) {
        // Only the ordinal crosses to native code, so reordering the RenderingAPI enum changes
        // which API the native side receives.
        final int renderingAPIAsInt = renderingAPI.ordinal();
        this.nativeHandle = createNative(renderingAPIAsInt);
        this.surfaceChangedHandler = surfaceChangedHandler;
    }

    private native long createNative(int renderingAPI);

    private native void destroyNative(long nativeHandle);

    private native void nativeUpdate(long nativeHandle);

    private native void nativeDraw(long nativeHandle);

    private native void nativeSetCameraFrameRenderingTargetTextureId(long nativeHandle, int id);

    private native void nativeSetRenderDestination(long nativeHandle, int renderDestinationAsInt);

    @Override
    public void update() {
        nativeUpdate(nativeHandle);
    }

    @Override
    public void setCameraFrameTargetTextureId(int id) {
        nativeSetCameraFrameRenderingTargetTextureId(nativeHandle, id);
    }

    @Override
    public void setRenderDestination(RenderSettings.ExternalOpenGLESRenderDestination renderDestination) {
        // Passed as an ordinal as well, so this depends on the declaration order of
        // ExternalOpenGLESRenderDestination.
        final int renderDestinationAsInt = renderDestination.ordinal();
        nativeSetRenderDestination(nativeHandle, renderDestinationAsInt);
    }

    @Override
    public void draw() {
        nativeDraw(nativeHandle);
    }

    public long getNativeHandle() { return nativeHandle; }

    public void destroy() {
        destroyNative(nativeHandle);
    }

    public RenderExtension getRenderExtension() {
        return renderExtension;
    }

    private RenderExtension renderExtension = new RenderExtension() {
        // While this is false, each onDrawFrame calls update and then draw. Once
        // useSeparatedRenderAndLogicUpdates sets it to true it is never reset, and update then
        // runs only through onUpdate.
        private boolean separatedUpdates = false;

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            // Goes to the handler supplied by EvvivoSDKInternal, which forwards the size to the
            // native SDK instance.
            surfaceChangedHandler.surfaceChanged(width, height);
        }

        @Override
        public void onUpdate() {
            ExternalOpenGLESRenderingSystemInternal.this.update();
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            if (!separatedUpdates) {
                ExternalOpenGLESRenderingSystemInternal.this.update();
            }

            draw();
        }

        @Override
        public void useSeparatedRenderAndLogicUpdates() {
            separatedUpdates = true;
        }

    };


}
