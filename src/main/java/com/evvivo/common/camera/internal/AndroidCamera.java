/*
 * Immutable value describing one camera: its id, position, resolution and whether it uses the
 * Camera2 API, read through package-private getters.
 */
package com.evvivo.common.camera.internal;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.common.camera.CameraSettings;

@Keep
public class AndroidCamera {

    private final String id;
    private final CameraSettings.CameraPosition cameraPosition;
    private final CameraSettings.CameraResolution cameraResolution;
    /**
     * When the camera is made active, true selects a Camera2-based controller and false a
     * Camera1-based one.
     */
    private final boolean usingCamera2;

    /**
     * Stores each argument as given, with no null or range checks.
     */
    public AndroidCamera(String id, CameraSettings.CameraPosition cameraPosition, CameraSettings.CameraResolution cameraResolution, boolean usingCamera2) {

        this.id = id;
        this.cameraPosition = cameraPosition;
        this.cameraResolution = cameraResolution;
        this.usingCamera2 = usingCamera2;
    }

    @Keep
    CameraSettings.CameraPosition getCameraPosition() {
        return this.cameraPosition;
    }

    @Keep
    CameraSettings.CameraResolution getCameraResolution() {
        return this.cameraResolution;
    }

    @Keep
    String getId() {
        return this.id;
    }

    @Keep
    boolean isUsingCamera2() {
        return this.usingCamera2;
    }
}
