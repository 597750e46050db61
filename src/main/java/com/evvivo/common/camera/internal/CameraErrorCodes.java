package com.evvivo.common.camera.internal;

enum CameraErrorCodes {
    CameraDeviceError,
    CameraPermissionsNotGranted,
    ;

    /**
     * Codes follow declaration order from 1000, as ImuErrorCode's do.
     */
    int getCode() {
        return ordinal() + 1000;
    }
}
