package com.evvivo.common.camera;

import com.evvivo.common.annotations.keep.KeepMembers;

/**
 * The camera settings that the startup configuration and the camera manager take.
 */
@KeepMembers
public final class CameraSettings {

    private CameraSettings() {}

    @KeepMembers
    public enum CameraPosition {
        BACK,
        FRONT
    }

    @KeepMembers
    public enum CameraResolution {
        /**
         * The SDK chooses the resolution.
         */
        AUTO
    }

    @KeepMembers
    public enum CameraFocusMode {
        CONTINUOUS
    }
}
