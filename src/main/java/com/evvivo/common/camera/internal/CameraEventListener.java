package com.evvivo.common.camera.internal;

import com.evvivo.common.EvvivoError;

/**
 * What a CameraController reports to native code.
 */
interface CameraEventListener {

    void onCameraOpened();

    /**
     * The frame's luminance plane, one byte a pixel. The array may be reused for the next frame.
     */
    void onCameraFrame(byte[] frame);

    void onCameraError(EvvivoError error);

    void onCameraClosed();
}
