package com.evvivo.common.camera.internal;

import android.content.Context;
import android.os.Build;

import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.internal.CallStatusInternal;
import com.evvivo.common.internal.CallValueInternal;
import com.evvivo.common.internal.EvvivoErrorInternal;

/**
 * Holds at most one controller at a time. running is true only between a successful start and the
 * next stop, and it survives controller swaps.
 */
public class CameraManager2 {

    private final Context context;
    private final CameraEventListener callbacks;
    private CameraController controller;

    private boolean running = false;

    CameraManager2(Context context, CameraEventListener callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Starts the internally managed and active CameraController.
     *
     * @return A CallStatus that indicates success or error.
     */
    synchronized CallStatus start() {
        // Permissions are checked before the controller, so a missing permission is reported even
        // when no camera has been set.
        CallStatus status = CameraUtils.checkCameraPermissions(this.context);

        if (status.isSuccess()) {
            if (this.controller == null) {
                status = CallStatusInternal.error(new EvvivoErrorInternal(CameraErrorCodes.CameraDeviceError.getCode(), "com.evvivo.camera.android", "Could not start the camera because no activeCamera has been set."));
            } else {
                this.controller.start();
                // This flag decides whether setActiveCamera restarts a replacement controller and
                // whether stop does anything.
                running = true;
                status = CallStatusInternal.success();
            }
        }

        return status;
    }

    /**
     * Returns a camera matching the given position and resolution.
     * Camera2 is only used if requested and the device runs API level 22 or higher.
     *
     * @param cameraFacing  The position of the camera that should be found.
     * @param cameraQuality The resolution the camera should use.
     * @param useCamera2    Whether the Camera2 API should be used if available.
     * @return A CallValue containing the matching camera, or an error if the check before the lookup failed.
     */
    CallValue<AndroidCamera> findMatchingCamera(CameraSettings.CameraPosition cameraFacing, CameraSettings.CameraResolution cameraQuality, boolean useCamera2) {
        final CallValue<AndroidCamera> result;

        CallStatus callStatus = CameraUtils.checkCameraPermissions(this.context);

        if (!callStatus.isSuccess()) {
            result = CallValueInternal.error(new EvvivoErrorInternal(CameraErrorCodes.CameraPermissionsNotGranted.getCode(), "com.evvivo.camera.android", "Cannot find matching camera because of underlying error.", callStatus.getError()));
        } else {
            // Below API level 22 the lookup runs with useCamera2 forced to false rather than
            // failing.
            useCamera2 = useCamera2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
            result = CameraUtils.getMatchingCamera(this.context, cameraFacing, cameraQuality, useCamera2);
        }

        return result;
    }

    /**
     * Sets the provided camera as active CameraController.
     * If the camera needs a different camera API than the current controller, the controller is replaced
     * and restarted if it was running.
     *
     * @param camera A camera that should be set as active one.
     */
    synchronized void setActiveCamera(AndroidCamera camera) {
        if (controller == null) {
            if (camera.isUsingCamera2()) {
                controller = new Camera2Controller(context, callbacks);
            } else {
                controller = new Camera1Controller(callbacks);
            }
            controller.setCamera(camera);
        } else if (controller instanceof Camera2Controller && !camera.isUsingCamera2()) {
            if (running) {
                controller.stop();
            }

            controller = new Camera1Controller(callbacks);
            controller.setCamera(camera);

            if (running) {
                controller.start();
            }
        } else if (controller instanceof Camera1Controller && camera.isUsingCamera2()) {
            if (running) {
                controller.stop();
            }

            controller = new Camera2Controller(context, callbacks);
            controller.setCamera(camera);

            if (running) {
                controller.start();
            }
        } else {
            // The same API keeps the existing controller and leaves running unchanged.
            controller.setCamera(camera);
        }
    }

    /**
     * Stops the internally managed and active CameraController.
     */
    synchronized void stop() {
        // running is only set after controller is non-null, and controller is never cleared. This
        // guard therefore avoids a null dereference and makes repeated stops no-ops.
        if (this.running) {
            this.running = false;
            this.controller.stop();
        }
    }

    synchronized CameraSession getController() {
        // Returns null until setActiveCamera has been called. Both controller types must be
        // CameraSession instances for this cast.
        return (CameraSession) controller;
    }
}
