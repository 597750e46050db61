/*
 * Exposes a native camera object through the CameraManager interface. Each interface method except
 * getListener forwards to a matching private native method, passing the handle captured at
 * construction. The handle is never changed or released here, so the camera object's lifetime is
 * managed outside this class. The only Java-side state is the last listener given to setListener.
 * getListener returns that listener without a native call, while every other getter reads native
 * state at the moment it is called.
 */
package com.evvivo.camera.internal;

import com.evvivo.camera.CameraManager;
import com.evvivo.camera.CameraManagerListener;
import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.common.camera.CameraSettings;

@Keep
public final class CameraManagerInternal implements CameraManager {
    /**
     * Identifies the native camera object for every call; it is final, so one instance always
     * addresses the same object. No value, including zero, is checked in Java before it is passed
     * on.
     */
    private final long nativeHandle;

    /**
     * A Java copy of the listener handed to native code, kept so getListener can answer without
     * crossing into native code; it is null until setListener is first called.
     */
    private CameraManagerListener listener;

    @Keep
    public CameraManagerInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Each native method takes the handle as its first argument so the native side can locate the
     * camera object. They are private, so callers reach them only through the interface methods
     * below.
     */
    private native void nativeDisableCameraFlashLight(long handle);
    private native void nativeEnableCameraFlashLight(long handle);
    private native CameraSettings.CameraPosition nativeGetCameraPosition(long handle);
    private native float nativeGetCurrentZoomLevel(long handle);
    private native CameraSettings.CameraFocusMode nativeGetFocusMode(long handle);
    private native float nativeGetManualFocusDistance(long handle);
    private native float nativeGetMaxZoomLevel(long handle);
    private native float nativeGetRenderingCorrectedFov(long handle);
    private native boolean nativeIsCameraFlashLightEnabled(long handle);
    private native boolean nativeIsExposurePointOfInterestSupported(long handle);
    private native boolean nativeIsFocusPointOfInterestSupported(long handle);
    private native boolean nativeIsManualFocusAvailable(long handle);
    private native void nativeSetCameraPosition(long handle, CameraSettings.CameraPosition cameraPosition);
    private native void nativeSetExposurePointOfInterest(long handle, float pointX, float pointY);
    private native void nativeSetFocusMode(long handle, CameraSettings.CameraFocusMode focusMode);
    private native void nativeSetFocusPointOfInterest(long handle, float pointX, float pointY);
    private native void nativeSetListener(long handle, CameraManagerListener listener);
    private native void nativeSetManualFocusDistance(long handle, float focusDistance);
    private native void nativeSetRenderingCorrectedFovChangedListener(long handle, FovChangedListener fovChangedListener);
    private native void nativeSetTextureId(long handle, int textureId);
    private native void nativeSetZoomLevel(long handle, float scale);

    @Override
    public void disableCameraFlashLight() {
        nativeDisableCameraFlashLight(nativeHandle);
    }

    @Override
    public void enableCameraFlashLight() {
        nativeEnableCameraFlashLight(nativeHandle);
    }

    @Override
    public CameraSettings.CameraPosition getCameraPosition() {
        return nativeGetCameraPosition(nativeHandle);
    }

    @Override
    public float getCurrentZoomLevel() {
        return nativeGetCurrentZoomLevel(nativeHandle);
    }

    @Override
    public CameraSettings.CameraFocusMode getFocusMode() {
        return nativeGetFocusMode(nativeHandle);
    }

    @Override
    public CameraManagerListener getListener() {
        // Reflects only what was last passed to setListener on this instance, not any listener set
        // on the native object by other means.
        return listener;
    }

    @Override
    public float getManualFocusDistance() {
        return nativeGetManualFocusDistance(nativeHandle);
    }

    @Override
    public float getMaxZoomLevel() {
        return nativeGetMaxZoomLevel(nativeHandle);
    }

    @Override
    public float getRenderingCorrectedFov() {
        return nativeGetRenderingCorrectedFov(nativeHandle);
    }

    @Override
    public boolean isCameraFlashLightEnabled() {
        return nativeIsCameraFlashLightEnabled(nativeHandle);
    }

    @Override
    public boolean isExposurePointOfInterestSupported() {
        return nativeIsExposurePointOfInterestSupported(nativeHandle);
    }

    @Override
    public boolean isFocusPointOfInterestSupported() {
        return nativeIsFocusPointOfInterestSupported(nativeHandle);
    }

    @Override
    public boolean isManualFocusAvailable() {
        return nativeIsManualFocusAvailable(nativeHandle);
    }

    @Override
    public void setCameraPosition(CameraSettings.CameraPosition cameraPosition) {
        nativeSetCameraPosition(nativeHandle, cameraPosition);
    }

    /**
     * The point is forwarded even when isExposurePointOfInterestSupported would return false;
     * callers wanting that check must make it first.
     */
    @Override
    public void setExposurePointOfInterest(float pointX, float pointY) {
        nativeSetExposurePointOfInterest(nativeHandle, pointX, pointY);
    }

    @Override
    public void setFocusMode(CameraSettings.CameraFocusMode focusMode) {
        nativeSetFocusMode(nativeHandle, focusMode);
    }

    /**
     * Like the exposure point, this forwards without consulting isFocusPointOfInterestSupported.
     */
    @Override
    public void setFocusPointOfInterest(float pointX, float pointY) {
        nativeSetFocusPointOfInterest(nativeHandle, pointX, pointY);
    }

    @Override
    public void setListener(CameraManagerListener listener) {
        // The field is set before the native call, so getListener already returns the new listener
        // while that call runs; null is stored and forwarded as is.
        this.listener = listener;
        nativeSetListener(nativeHandle, listener);
    }

    @Override
    public void setManualFocusDistance(float focusDistance) {
        nativeSetManualFocusDistance(nativeHandle, focusDistance);
    }

    @Override
    public void setRenderingCorrectedFovChangedListener(FovChangedListener fovChangedListener) {
        // Unlike setListener, this class keeps no reference to the FOV listener, so it has no
        // matching getter.
        nativeSetRenderingCorrectedFovChangedListener(nativeHandle, fovChangedListener);
    }

    @Override
    public void setTextureId(int textureId) {
        nativeSetTextureId(nativeHandle, textureId);
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        // The value is passed to native code as its scale argument unchanged; Java does not clamp
        // it to getMaxZoomLevel.
        nativeSetZoomLevel(nativeHandle, zoomLevel);
    }
}
