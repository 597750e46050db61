/*
 * Wraps one native SDK instance and picks one of two rendering paths when it is built. The
 * constructor records which rendering object was given. initialize builds the matching OpenGL ES
 * rendering system and passes that system's native handle, the license key and the camera settings
 * to createNativeHandle. It then wires either the surface-size callback (internal) or the texture
 * target and render extension (external). start, stop, the getters and destroy all pass the
 * nativeHandle stored by initialize, so initialize has to run first.
 */
package com.evvivo.internal;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.evvivo.NativeStartupConfiguration;
import com.evvivo.camera.CameraManager;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.permission.PermissionManager;
import com.evvivo.common.permission.impl.PermissionManagerImpl;
import com.evvivo.common.plugins.PluginManager;
import com.evvivo.common.rendering.InternalRendering;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.common.util.SDKBuildInformation;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.rendering.internal.ExternalOpenGLESRenderingSystemInternal;
import com.evvivo.rendering.internal.InternalOpenGLESRenderingSystemInternal;
import com.evvivo.rendering.internal.InternalRenderingAdapter;
import com.evvivo.tracker.TrackerManager;

import java.io.File;
import java.util.List;

public final class EvvivoSDKInternal {

    static {
        // Runs once, when the class is first loaded, so the library is present before any native
        // method of this class can be called.
        System.loadLibrary("nativesdk");
    }

    /**
     * Set from whichever constructor ran, and never changed afterwards; both switches in
     * initialize branch on it.
     */
    private enum RenderingType {
        INTERNAL,
        EXTERNAL
    }

    /**
     * Static, so every SDK instance shares these two objects, and they can be reached without
     * initialize.
     */
    private static final SDKBuildInformation buildInformation = new SDKBuildInformationInternal();
    private static final PermissionManager permissionManager = new PermissionManagerImpl();

    private final InternalRendering internalRendering;
    private final ExternalRendering externalRendering;
    private final RenderingType renderingType;

    /**
     * Only the field that matches renderingType is ever assigned, and that happens in initialize.
     */
    private ExternalOpenGLESRenderingSystemInternal externalRenderingSystem;
    private InternalOpenGLESRenderingSystemInternal internalRenderingSystem;
    /**
     * Given only to the external rendering system. nativeHandle is read when the callback fires,
     * so sizes reported after initialize reach the native instance that initialize created.
     */
    private final SurfaceChangedHandler surfaceChangedHandler = new SurfaceChangedHandler() {
        @Override
        public void surfaceChanged(int width, int height) {
            EvvivoSDKInternal.this.nativeSurfaceChanged(nativeHandle, width, height);
        }
    };

    /**
     * Stays 0 until initialize stores the handle returned by createNativeHandle.
     */
    private long nativeHandle = 0;

    /**
     * With this constructor externalRendering stays null, and initialize takes the INTERNAL
     * branch.
     */
    public EvvivoSDKInternal(InternalRendering internalRendering) {
        if (internalRendering == null) {
            throw new IllegalArgumentException("InternalRendering may not be null.");
        }

        this.internalRendering = internalRendering;
        this.externalRendering = null;
        this.renderingType = RenderingType.INTERNAL;
    }

    /**
     * With this constructor internalRendering stays null, and initialize takes the EXTERNAL
     * branch.
     */
    public EvvivoSDKInternal(ExternalRendering externalRendering) {
        if (externalRendering == null) {
            throw new IllegalArgumentException("ExternalRendering may not be null.");
        }

        this.externalRendering = externalRendering;
        this.internalRendering = null;
        this.renderingType = RenderingType.EXTERNAL;
    }

    public static void deleteTemporaryDirectory(Context context) {
        // Uses a fixed "evvivo-tmp" directory under the app's files directory.
        deleteRecursively(new File(context.getFilesDir(), "evvivo-tmp"));
    }

    /**
     * Works depth first: files inside a directory are deleted before the directory, because
     * File.delete removes only empty directories. The boolean results of delete are not checked.
     */
    private static void deleteRecursively(File fileOrDir) {
        if (fileOrDir.isDirectory()) {
            final File[] children = fileOrDir.listFiles();

            for (final File child : children) {
                deleteRecursively(child);
            }
        }

        fileOrDir.delete();
    }

    /**
     * The camera and license values come straight from NativeStartupConfiguration.
     * renderingSystemHandle links the new instance to the rendering system that initialize has
     * already created.
     */
    private native long createNativeHandle(
            Context activityContext,
            long renderingSystemHandle,
            String licenseKey,
            boolean cameraRunningOnStartupEnsured,
            boolean camera2Enabled,
            CameraSettings.CameraPosition cameraPosition,
            CameraSettings.CameraResolution cameraResolution,
            CameraSettings.CameraFocusMode cameraFocusMode,
            float cameraManualFocusDistance);

    private native void nativeStart(long nativeHandle);

    private native void nativeStop(long nativeHandle);

    private native void nativeSurfaceChanged(long nativeHandle, int width, int height);

    private native void destroyNativeHandle(long nativeHandle);

    private native void nativeSetSurfaceChangedHandler(long nativeHandle, SurfaceChangedHandler surfaceChangedHandler);

    private native TrackerManager nativeGetTrackerManager(long nativeHandle);

    private native PluginManager nativeGetPluginManager(long nativeHandle);

    private native CameraManager nativeGetCameraManager(long nativeHandle);

    private native String nativeGetTemporaryDirectory(long nativeHandle);

    public static String getVersion() {
        return "8.1.0";
    }

    public static SDKBuildInformation getBuildInformation() {
        return buildInformation;
    }

    public static PermissionManager getPermissionManager() {
        return permissionManager;
    }

    public void start() {
        nativeStart(nativeHandle);
    }

    public void initialize(Context applicationContext, Context activityContext, NativeStartupConfiguration startupConfiguration) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application context may not be null.");
        }

        if (activityContext == null) {
            throw new IllegalArgumentException("Activity context may not be null.");
        }

        if (startupConfiguration == null) {
            throw new IllegalArgumentException("Startup configuration may not be null.");
        }

        // Each branch of the switch below either assigns this or throws.
        long renderingSystemNativeHandle = 0;

        switch (renderingType) {
            case INTERNAL:
                // The one adapter is both the data source here and, after the cast further down,
                // the surface-changed handler.
                InternalRenderingAdapter internalRenderingAdapter = new InternalRenderingAdapter(internalRendering);
                internalRenderingSystem = new InternalOpenGLESRenderingSystemInternal(startupConfiguration.getRenderingAPI(), internalRenderingAdapter);
                renderingSystemNativeHandle = internalRenderingSystem.getNativeHandle();
                break;
            case EXTERNAL:
                final List<RenderSettings.RenderingAPI> renderingAPI = startupConfiguration.getRenderingAPI();

                // Checked before any native object exists, so a list with two APIs throws and
                // creates nothing.
                if (renderingAPI.size() > 1) {
                    throw new IllegalArgumentException("Multiple RenderingAPIs are not allowed with external rendering.");
                }

                // Example: an empty list gives OPENGL_ES_2, and a list holding only OPENGL_ES_3
                // gives OPENGL_ES_3.
                final RenderSettings.RenderingAPI renderingAPIToUse = renderingAPI.isEmpty()
                        ? RenderSettings.RenderingAPI.OPENGL_ES_2 : renderingAPI.get(0);

                externalRenderingSystem = new ExternalOpenGLESRenderingSystemInternal(renderingAPIToUse, surfaceChangedHandler);
                renderingSystemNativeHandle = externalRenderingSystem.getNativeHandle();
                break;
            default:
                throw new IllegalStateException();
        }

        // Must follow the switch, because it needs the handle of the rendering system that the
        // switch created.
        nativeHandle = createNativeHandle(
                activityContext,
                renderingSystemNativeHandle,
                startupConfiguration.getLicenseKey(),
                startupConfiguration.isCameraRunningOnStartupEnsured(),
                startupConfiguration.isCamera2Enabled(),
                startupConfiguration.getCameraPosition(),
                startupConfiguration.getCameraResolution(),
                startupConfiguration.getCameraFocusMode(),
                startupConfiguration.getCameraManualFocusDistance());

        switch (renderingType) {
            case INTERNAL:
                // The cast holds because the internal system was built with an
                // InternalRenderingAdapter, which implements SurfaceChangedHandler.
                nativeSetSurfaceChangedHandler(nativeHandle, (SurfaceChangedHandler) internalRenderingSystem.getDataSource());
                break;
            case EXTERNAL:
                int cameraFrameTextureId = startupConfiguration.getTextureId();

                // With a texture id of 0 the external system's render destination is left as it
                // was. Any other id becomes the camera frame target, and the destination is
                // switched to TEXTURE.
                if (cameraFrameTextureId != 0) {
                    externalRenderingSystem.setCameraFrameTargetTextureId(cameraFrameTextureId);
                    externalRenderingSystem.setRenderDestination(RenderSettings.ExternalOpenGLESRenderDestination.TEXTURE);
                }

                // The app gets the render extension only after the native instance exists, so
                // surface changes it forwards carry a valid nativeHandle.
                externalRendering.onRenderExtensionCreated(externalRenderingSystem.getRenderExtension());
                break;
            default:
                throw new IllegalStateException();
        }
    }

    public void stop() {
        nativeStop(nativeHandle);
    }

    /**
     * Rendering systems are destroyed before the SDK handle. Only the internal reference is set to
     * null, and that is what makes getGLSurfaceView throw afterwards.
     */
    public void destroy() {
        if (externalRenderingSystem != null) {
            externalRenderingSystem.destroy();
        }

        if (internalRenderingSystem != null) {
            internalRenderingSystem.destroy();
            internalRenderingSystem = null;
        }

        destroyNativeHandle(nativeHandle);
    }

    public TrackerManager getTrackerManager() {
        return nativeGetTrackerManager(nativeHandle);
    }

    public PluginManager getPluginManager() {
        return nativeGetPluginManager(nativeHandle);
    }

    public CameraManager getCameraManager() {
        return nativeGetCameraManager(nativeHandle);
    }

    public GLSurfaceView getGLSurfaceView() {
        // With external rendering the internal system is never created, so this case gets its own
        // message before the general null check.
        if (internalRenderingSystem == null && renderingType == RenderingType.EXTERNAL) {
            throw new IllegalStateException("Can not setup GLSurfaceView when using ExternalRendering.");
        }

        if (internalRenderingSystem == null) {
            throw new IllegalStateException("Can not setup GLSurfaceView before onCreate or after onDestroy.");
        }

        return internalRenderingSystem.getGLSurfaceView();
    }

    public void clearNativeTemporaryDirectory() {
        // Unlike the static deleteTemporaryDirectory, the path here is the one the native instance
        // reports.
        deleteRecursively(new File(nativeGetTemporaryDirectory(nativeHandle)));
    }

}
