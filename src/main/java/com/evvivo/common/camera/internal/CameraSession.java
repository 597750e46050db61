package com.evvivo.common.camera.internal;

/**
 * The camera session that CameraManager2 hands to native code: its active controller.
 */
interface CameraSession {
}
