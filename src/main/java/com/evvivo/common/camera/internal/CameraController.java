package com.evvivo.common.camera.internal;

/**
 * Drives one camera through one of Android's camera APIs.
 */
interface CameraController {

    /**
     * A running controller switches to the given camera.
     */
    void setCamera(AndroidCamera camera);

    void start();

    void stop();
}
