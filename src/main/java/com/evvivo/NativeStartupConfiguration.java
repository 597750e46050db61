/*
 * Holds the settings the SDK starts with: the app fills an instance through its setters and passes
 * it to EvvivoSDK.onCreate. Fields the app may change start at the defaults shown. Focus mode,
 * manual focus distance and the startup-running flag are final and have no setter, so their
 * getters always return the values set here.
 */
package com.evvivo;

import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.rendering.RenderSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK starts with. Only the license key has no default.
 */
public final class NativeStartupConfiguration {

    /**
     * Null until setLicenseKey is called, since this is the one setting without a default.
     */
    private String licenseKey;
    private CameraSettings.CameraPosition cameraPosition = CameraSettings.CameraPosition.BACK;
    private CameraSettings.CameraResolution cameraResolution = CameraSettings.CameraResolution.AUTO;
    /**
     * Final and never assigned elsewhere, so every instance reports continuous focus.
     */
    private final CameraSettings.CameraFocusMode cameraFocusMode = CameraSettings.CameraFocusMode.CONTINUOUS;
    private final float cameraManualFocusDistance = 0;
    private final boolean cameraRunningOnStartupEnsured = false;
    /**
     * Starts false, so an instance that never calls setCamera2Enabled reports Camera2 as off.
     */
    private boolean camera2Enabled = false;
    /**
     * 0 is no texture, so the camera frame keeps its default render destination.
     */
    private int textureId = 0;
    /**
     * Empty means OPENGL_ES_2. The getter returns this live list.
     */
    private final List<RenderSettings.RenderingAPI> renderingAPI = new ArrayList<>();

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public CameraSettings.CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraSettings.CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public CameraSettings.CameraResolution getCameraResolution() {
        return cameraResolution;
    }

    public void setCameraResolution(CameraSettings.CameraResolution cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    public CameraSettings.CameraFocusMode getCameraFocusMode() {
        return cameraFocusMode;
    }

    public float getCameraManualFocusDistance() {
        return cameraManualFocusDistance;
    }

    public boolean isCameraRunningOnStartupEnsured() {
        return cameraRunningOnStartupEnsured;
    }

    public boolean isCamera2Enabled() {
        return camera2Enabled;
    }

    public void setCamera2Enabled(boolean camera2Enabled) {
        this.camera2Enabled = camera2Enabled;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * The list is not copied, so callers add rendering APIs by changing what this returns, and
     * those changes show in every later call.
     */
    public List<RenderSettings.RenderingAPI> getRenderingAPI() {
        return renderingAPI;
    }
}
