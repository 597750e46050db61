// Stand-in for the AR engine, the native library nativesdk, which is not rebuilt here: the state
// that its Robolectric shadows (the Shadow* classes beside this one) keep behind the handles they
// hand out. Perception is plain: while started, every target of a tracker's collection is in view,
// at a fixed pose in front of the camera. No licence key is checked or accepted.
package nativesdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evvivo.camera.CameraManager;
import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.camera.internal.AndroidCamera;
import com.evvivo.common.internal.EvvivoErrorInternal;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.internal.SurfaceChangedHandler;
import com.evvivo.rendering.internal.InternalOpenGLESRenderingDataSource;

import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Engine {

    static final String TAG = "nativesdk";
    static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * The camera's field of view in degrees, whatever the surface.
     */
    static final float FIELD_OF_VIEW = 60f;

    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;
    private static boolean licenseReported = false;

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Engine() {}

    static synchronized long add(Object object) {
        handles.put(nextHandle, object);
        return nextHandle++;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T get(long handle) {
        if (!handles.containsKey(handle)) {
            // Where the native library would crash.
            throw new IllegalStateException("No native object for handle " + handle + ".");
        }
        return (T) handles.get(handle);
    }

    static synchronized void remove(long handle) {
        handles.remove(handle);
    }

    static void reportLicense(String licenseKey) {
        if (!licenseReported) {
            licenseReported = true;
            Log.w(TAG, "The license key \"" + licenseKey + "\" is not valid: running unlicensed.");
        }
    }

    static EvvivoError error(String message) {
        return new EvvivoErrorInternal(1, "com.evvivo.nativesdk", message);
    }

    /**
     * One target a line, its name first; the rest of the line, if any, is the target's metadata.
     */
    static List<String[]> readCollection(Context context, String url) throws IOException {
        List<String[]> targets = new ArrayList<>();
        try (InputStream in = url.startsWith(ASSET_PREFIX) ? context.getAssets().open(url.substring(ASSET_PREFIX.length()))
                : new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.trim().isEmpty()) {
                    String[] nameAndMetadata = line.trim().split("\\s+", 2);
                    targets.add(new String[] {nameAndMetadata[0], nameAndMetadata.length > 1 ? nameAndMetadata[1] : ""});
                }
            }
        }
        return targets;
    }

    /**
     * Builds an SDK object through its private constructor, as native code does.
     */
    static Class<?> loadClass(String className) {
        return ReflectionHelpers.loadClass(Engine.class.getClassLoader(), className);
    }

    static Object construct(String className, long... handles) {
        ReflectionHelpers.ClassParameter<?>[] parameters = new ReflectionHelpers.ClassParameter<?>[handles.length];
        for (int i = 0; i < handles.length; i++) {
            parameters[i] = ReflectionHelpers.ClassParameter.from(long.class, handles[i]);
        }
        return ReflectionHelpers.callConstructor(loadClass(className), parameters);
    }

    /**
     * One SDK instance.
     */
    static final class Sdk {
        final Context context;
        long handle;
        final List<Tracker> trackers = new ArrayList<>();
        RenderingSystem renderingSystem;
        boolean started;
        int width;
        int height;
        Object trackerManager;
        Object cameraManager;
        Camera camera = new Camera();
        SurfaceChangedHandler surfaceChangedHandler;
        /**
         * The SDK's own camera and motion sensor code, driven from the first start.
         */
        Object cameraManager2;
        Object imu;
        int cameraFrames;
        float[] rotation;

        Sdk(Context context) {
            this.context = context;
        }

        /**
         * The engine's step, run by the rendering system's update.
         */
        void update() {
            if (started) {
                for (Tracker tracker : new ArrayList<>(trackers)) {
                    tracker.update();
                }
            }
        }

        void start() {
            started = true;
            if (cameraManager2 == null) {
                cameraManager2 = ReflectionHelpers.callConstructor(loadClass("com.evvivo.common.camera.internal.CameraManager2"),
                        ReflectionHelpers.ClassParameter.from(Context.class, context),
                        ReflectionHelpers.ClassParameter.from(loadClass("com.evvivo.common.camera.internal.CameraEventListener"), cameraEvents()));
                imu = ReflectionHelpers.callConstructor(loadClass("com.evvivo.common.imu.internal.NativeImuInterface"));
                ReflectionHelpers.callInstanceMethod(imu, "setup", ReflectionHelpers.ClassParameter.from(Context.class, context),
                        ReflectionHelpers.ClassParameter.from(long.class, handle));
            }
            selectCamera();
            CallStatus status = ReflectionHelpers.callInstanceMethod(cameraManager2, "start");
            if (!status.isSuccess()) {
                Log.e(TAG, "Camera: " + status.getError().getMessage());
            }
            ReflectionHelpers.callInstanceMethod(imu, "start", ReflectionHelpers.ClassParameter.from(int.class, SensorManager.SENSOR_DELAY_GAME));
        }

        /**
         * Makes the camera matching the camera manager's position the active one.
         */
        void selectCamera() {
            CallValue<AndroidCamera> camera = ReflectionHelpers.callInstanceMethod(cameraManager2, "findMatchingCamera",
                    ReflectionHelpers.ClassParameter.from(CameraSettings.CameraPosition.class, this.camera.position),
                    ReflectionHelpers.ClassParameter.from(CameraSettings.CameraResolution.class, this.camera.resolution),
                    ReflectionHelpers.ClassParameter.from(boolean.class, this.camera.camera2Enabled));
            if (camera.isSuccess()) {
                ReflectionHelpers.callInstanceMethod(cameraManager2, "setActiveCamera", ReflectionHelpers.ClassParameter.from(AndroidCamera.class, camera.getValue()));
            } else {
                Log.e(TAG, "Camera: " + camera.getError().getMessage());
            }
        }

        private Object cameraEvents() {
            return Proxy.newProxyInstance(Engine.class.getClassLoader(), new Class<?>[] {loadClass("com.evvivo.common.camera.internal.CameraEventListener")}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("onCameraFrame")) {
                        cameraFrames++;
                    } else if (method.getName().equals("onCameraError")) {
                        Log.e(TAG, "Camera: " + ((EvvivoError) args[0]).getMessage());
                    } else if (camera.listener != null && method.getName().equals("onCameraOpened")) {
                        camera.listener.onCameraOpened();
                    } else if (camera.listener != null && method.getName().equals("onCameraClosed")) {
                        camera.listener.onCameraClosed();
                    }
                    return null;
                }
            });
        }

        void stop() {
            started = false;
            for (Tracker tracker : new ArrayList<>(trackers)) {
                tracker.loseAll();
            }
            if (cameraManager2 != null) {
                ReflectionHelpers.callInstanceMethod(cameraManager2, "stop");
                ReflectionHelpers.callInstanceMethod(imu, "stop");
            }
        }

        void destroy() {
            stop();
            trackers.clear();
            if (imu != null) {
                ReflectionHelpers.callInstanceMethod(imu, "teardown");
            }
        }

        void surfaceChanged(int width, int height) {
            this.width = width;
            this.height = height;
            if (camera.fovChangedListener != null) {
                camera.fovChangedListener.onFovChanged(FIELD_OF_VIEW);
            }
        }

        float[] projectionMatrix() {
            float[] projection = new float[16];
            Matrix.perspectiveM(projection, 0, FIELD_OF_VIEW, height == 0 ? 1f : (float) width / height, 0.1f, 100f);
            return projection;
        }
    }

    static final class RenderingSystem {
        final int renderingAPI;
        Sdk sdk;
        InternalOpenGLESRenderingDataSource dataSource;
        GLSurfaceView glView;
        /**
         * Where the camera frame goes with external rendering; 0 and null while none is given.
         */
        int cameraFrameTargetTextureId;
        RenderSettings.ExternalOpenGLESRenderDestination renderDestination;

        RenderingSystem(int renderingAPI) {
            this.renderingAPI = renderingAPI;
        }
    }

    /**
     * What the camera manager was given.
     */
    static final class Camera {
        CameraSettings.CameraPosition position;
        CameraSettings.CameraResolution resolution;
        boolean camera2Enabled;
        CameraSettings.CameraFocusMode focusMode;
        float manualFocusDistance;
        float zoomLevel = 1f;
        boolean flashLight;
        CameraManagerListener listener;
        CameraManager.FovChangedListener fovChangedListener;
    }

    static final class Collection {
        final Sdk sdk;
        final String url;
        boolean loading;
        List<String[]> targets;

        Collection(Sdk sdk, String url) {
            this.sdk = sdk;
            this.url = url;
        }

        /**
         * The targets read by an earlier load, else read now.
         */
        List<String[]> targets() throws IOException {
            return targets != null ? targets : readCollection(sdk.context, url);
        }
    }

    static final class Target {
        final String name;
        final String metadata;
        final Sdk sdk;
        final long handle;
        Object javaTarget;
        boolean recognized;
        int physicalHeight;

        Target(String name, String metadata, Sdk sdk) {
            this.name = name;
            this.metadata = metadata;
            this.sdk = sdk;
            this.handle = add(this);
        }

        float[] viewMatrix() {
            float[] view = new float[16];
            Matrix.setIdentityM(view, 0);
            Matrix.translateM(view, 0, 0f, 0f, -3f);
            return view;
        }

        float[] modelViewProjectionMatrix() {
            return Engine.modelViewProjectionMatrix(sdk, viewMatrix());
        }
    }

    static float[] modelViewProjectionMatrix(Sdk sdk, float[] viewMatrix) {
        float[] modelViewProjection = new float[16];
        Matrix.multiplyMM(modelViewProjection, 0, sdk.projectionMatrix(), 0, viewMatrix, 0);
        return modelViewProjection;
    }

    /**
     * A tracker of a collection's targets; the subclass tells its listener.
     */
    abstract static class Tracker {
        final Sdk sdk;
        final List<Target> targets = new ArrayList<>();
        int maximumTargets = Integer.MAX_VALUE;
        Map<String, Integer> physicalHeights = new HashMap<>();

        Tracker(Sdk sdk) {
            this.sdk = sdk;
        }

        /**
         * Makes the SDK's target object for each of the collection's targets.
         */
        void setTargets(List<String[]> collection, String targetClassName) {
            for (String[] target : collection) {
                addTarget(target[0], target[1], targetClassName);
            }
        }

        void addTarget(String name, String metadata, String targetClassName) {
            Target target = new Target(name, metadata, sdk);
            target.javaTarget = targetClassName.endsWith("ImageTargetInternal")
                    ? construct(targetClassName, target.handle) : construct(targetClassName, target.handle, sdk.handle, sdk.handle);
            Integer physicalHeight = physicalHeights.get(name);
            target.physicalHeight = physicalHeight == null ? 0 : physicalHeight;
            targets.add(target);
        }

        boolean hasTarget(String name) {
            for (Target target : targets) {
                if (target.name.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The first maximumTargets targets are in view.
         */
        void update() {
            for (Target target : targets.subList(0, Math.min(maximumTargets, targets.size()))) {
                if (target.recognized) {
                    tracked(target);
                } else {
                    target.recognized = true;
                    recognized(target);
                }
            }
        }

        void loseAll() {
            for (Target target : targets) {
                if (target.recognized) {
                    target.recognized = false;
                    lost(target);
                }
            }
        }

        abstract void recognized(Target target);

        abstract void tracked(Target target);

        abstract void lost(Target target);
    }
}
