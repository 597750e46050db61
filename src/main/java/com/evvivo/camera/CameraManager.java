/*
 * Declares the camera controls of a running SDK instance, obtained through
 * EvvivoSDK.getCameraManager. Callers read and change the position, zoom, focus, exposure point
 * and flash light through it. They register a CameraManagerListener for open and close events and
 * a FovChangedListener for changes to the corrected field of view.
 */
package com.evvivo.camera;

import com.evvivo.common.camera.CameraSettings;

/**
 * Controls the camera of a running SDK instance.
 */
public interface CameraManager {

    void disableCameraFlashLight();

    void enableCameraFlashLight();

    CameraSettings.CameraPosition getCameraPosition();

    float getCurrentZoomLevel();

    CameraSettings.CameraFocusMode getFocusMode();

    /**
     * Returns the listener last passed to setListener.
     */
    CameraManagerListener getListener();

    float getManualFocusDistance();

    float getMaxZoomLevel();

    /**
     * The camera's field of view in degrees, corrected for the rendering surface's aspect ratio.
     */
    float getRenderingCorrectedFov();

    boolean isCameraFlashLightEnabled();

    boolean isExposurePointOfInterestSupported();

    boolean isFocusPointOfInterestSupported();

    boolean isManualFocusAvailable();

    void setCameraPosition(CameraSettings.CameraPosition cameraPosition);

    void setExposurePointOfInterest(float pointX, float pointY);

    void setFocusMode(CameraSettings.CameraFocusMode focusMode);

    void setFocusPointOfInterest(float pointX, float pointY);

    void setListener(CameraManagerListener listener);

    void setManualFocusDistance(float focusDistance);

    void setRenderingCorrectedFovChangedListener(FovChangedListener fovChangedListener);

    void setTextureId(int textureId);

    void setZoomLevel(float zoomLevel);

    /**
     * Receives the new value that getRenderingCorrectedFov would return, after the change.
     */
    interface FovChangedListener {

        void onFovChanged(float fieldOfView);
    }
}
