/*
 * Told when the SDK's camera opens and when it closes.
 */
package com.evvivo.camera;

public interface CameraManagerListener {

    void onCameraOpened();

    void onCameraClosed();
}
