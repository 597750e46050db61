/*
 * Runs one camera through the legacy android.hardware.Camera API and forwards each preview frame,
 * plus the open, error and close events, to a CameraEventListener. start opens the camera whose id
 * CameraUtils produced as a decimal index. It attaches a throwaway SurfaceTexture and a preview
 * callback, then starts the preview. stop undoes these steps in reverse. The device field doubles
 * as the running flag, which setCamera checks when it switches cameras.
 */
package com.evvivo.common.camera.internal;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.evvivo.common.internal.EvvivoErrorInternal;

import java.io.IOException;

/**
 * Drives a camera through android.hardware.Camera, whose id is the camera's index.
 */
final class Camera1Controller implements CameraController, CameraSession {

    private final CameraEventListener callbacks;
    private AndroidCamera camera;
    /**
     * Non-null only while started.
     */
    private Camera device;

    Camera1Controller(CameraEventListener callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void setCamera(AndroidCamera camera) {
        // Read before stop clears device, so a running controller restarts on the new camera and a
        // stopped one stays stopped.
        final boolean running = device != null;
        stop();
        this.camera = camera;
        if (running) {
            start();
        }
    }

    @Override
    public void start() {
        try {
            // The id string must parse as an int. CameraUtils builds it with String.valueOf on the
            // index, for example "0" for the first camera.
            device = Camera.open(Integer.parseInt(camera.getId()));
            // A preview needs a target even when only its frames are read.
            device.setPreviewTexture(new SurfaceTexture(0));
            device.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    callbacks.onCameraFrame(data);
                }
            });
            device.startPreview();
            callbacks.onCameraOpened();
        } catch (IOException | RuntimeException e) {
            // If open succeeded but a later step threw, stop releases the device and reports
            // onCameraClosed before the error. If Camera.open itself threw, device is still null
            // and nothing is released.
            stop();
            callbacks.onCameraError(new EvvivoErrorInternal(CameraErrorCodes.CameraDeviceError.getCode(), "com.evvivo.camera.android", "Could not start camera " + camera.getId() + ": " + e.getMessage()));
        }
    }

    @Override
    public void stop() {
        if (device != null) {
            // The preview callback is removed before the preview stops, so no frame reaches the
            // listener once stop has begun.
            device.setPreviewCallback(null);
            device.stopPreview();
            device.release();
            device = null;
            callbacks.onCameraClosed();
        }
    }
}
