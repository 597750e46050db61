/*
 * Runs one camera through camera2 and reports to a CameraEventListener. start creates a 640x480
 * ImageReader and asks the system to open the camera. Once it opens, startPreview builds a capture
 * session with the reader's surface as its only target and sets a repeating preview request. Each
 * image's first plane is copied out and handed on. imageReader is the running flag and also tells
 * stale open callbacks apart from current ones. stop closes the device, reporting onCameraClosed
 * only if it had opened, and then closes the reader.
 */
package com.evvivo.common.camera.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evvivo.common.internal.EvvivoErrorInternal;

import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * Drives a camera through camera2, delivering the frames of a repeating preview request. Camera2
 * calls back on the main thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
final class Camera2Controller implements CameraController, CameraSession {

    private final Context context;
    private final CameraEventListener callbacks;
    /**
     * Every camera2 and ImageReader callback is posted to this main-thread handler, so those
     * callbacks run one at a time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AndroidCamera camera;
    /**
     * Non-null from start to stop; device only once camera2 has opened the camera.
     */
    private ImageReader imageReader;
    private CameraDevice device;

    Camera2Controller(Context context, CameraEventListener callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public void setCamera(AndroidCamera camera) {
        // The controller counts as running from start, before camera2 has opened anything, so a
        // switch during opening also restarts.
        final boolean running = imageReader != null;
        stop();
        this.camera = camera;
        if (running) {
            start();
        }
    }

    @Override
    public void start() {
        // Up to 2 images can be held at once. The repeating request fills the reader at 640x480 in
        // YUV_420_888.
        imageReader = ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // acquireLatestImage skips older queued images, so only the newest frame is
                // delivered when frames arrive faster than they are handled. It returns null when
                // none is ready.
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    // Plane 0 of YUV_420_888 is the luminance plane. It is copied into a new array
                    // so the image can be closed and returned to the reader before the listener
                    // runs.
                    ByteBuffer luminance = image.getPlanes()[0].getBuffer();
                    byte[] frame = new byte[luminance.remaining()];
                    luminance.get(frame);
                    image.close();
                    callbacks.onCameraFrame(frame);
                }
            }
        }, handler);

        // Captured so the open callback can check whether this is still the current reader. After
        // stop, or after stop and a new start, imageReader differs and the late camera is closed
        // instead of used.
        final ImageReader reader = imageReader;
        try {
            android.hardware.camera2.CameraManager cameraManager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            cameraManager.openCamera(camera.getId(), new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice cameraDevice) {
                    // A stop before the camera opened leaves nothing to open it for.
                    if (reader != imageReader) {
                        cameraDevice.close();
                        return;
                    }
                    // device is set only here, so stop reports onCameraClosed only for a camera
                    // that actually opened.
                    device = cameraDevice;
                    startPreview(cameraDevice, reader);
                }

                @Override
                public void onDisconnected(CameraDevice cameraDevice) {
                    cameraDevice.close();
                }

                @Override
                public void onError(CameraDevice cameraDevice, int error) {
                    // The message reads camera.getId() when the error arrives, not when start was
                    // called.
                    cameraDevice.close();
                    reportError("Camera " + camera.getId() + " failed with error " + error + ".");
                }
            }, handler);
        } catch (CameraAccessException | SecurityException e) {
            // SecurityException is caught because openCamera throws it when the camera permission
            // is missing. The failure becomes a CameraDeviceError rather than propagating.
            reportError("Could not open camera " + camera.getId() + ": " + e.getMessage());
        }
    }

    private void startPreview(final CameraDevice cameraDevice, final ImageReader reader) {
        try {
            // The session's only output is the reader's surface, and the request below targets
            // that same surface. A request target outside the session's outputs would fail.
            cameraDevice.createCaptureSession(Collections.singletonList(reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        request.addTarget(reader.getSurface());
                        // The repeating request keeps producing frames until the device is closed.
                        // No capture callback is needed because frames arrive through the reader.
                        session.setRepeatingRequest(request.build(), null, handler);
                        // onCameraOpened fires only once frames are flowing, not when the device
                        // opens.
                        callbacks.onCameraOpened();
                    } catch (CameraAccessException | IllegalStateException e) {
                        reportError("Could not start the preview of camera " + camera.getId() + ": " + e.getMessage());
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    reportError("Could not configure camera " + camera.getId() + ".");
                }
            }, handler);
        } catch (CameraAccessException e) {
            reportError("Could not start the preview of camera " + camera.getId() + ": " + e.getMessage());
        }
    }

    /**
     * Every camera2 failure uses the same code, CameraDeviceError (1000), and the same domain.
     * Only the message differs.
     */
    private void reportError(String message) {
        callbacks.onCameraError(new EvvivoErrorInternal(CameraErrorCodes.CameraDeviceError.getCode(), "com.evvivo.camera.android", message));
    }

    @Override
    public void stop() {
        if (imageReader != null) {
            // The device is closed before the reader so the session stops writing into its surface
            // first.
            if (device != null) {
                device.close();
                device = null;
                callbacks.onCameraClosed();
            }
            imageReader.close();
            imageReader = null;
        }
    }
}
