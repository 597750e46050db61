/*
 * Finds cameras and checks the camera permission for the camera controllers. Both methods return a
 * CallStatus or CallValue rather than throwing, with errors in the "com.evvivo.camera.android"
 * domain. getMatchingCamera returns an AndroidCamera whose id string suits the API chosen: a
 * camera2 id, or a decimal Camera1 index that Camera1Controller parses back.
 */
package com.evvivo.common.camera.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Process;

import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.internal.CallStatusInternal;
import com.evvivo.common.internal.CallValueInternal;
import com.evvivo.common.internal.EvvivoErrorInternal;

final class CameraUtils {

    private CameraUtils() {}

    static CallStatus checkCameraPermissions(Context context) {
        // Checks the process's own pid and uid, so the answer is the same whichever context is
        // passed. A denial yields code 1001, CameraPermissionsNotGranted.
        if (context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            return CallStatusInternal.success();
        }
        return CallStatusInternal.error(new EvvivoErrorInternal(CameraErrorCodes.CameraPermissionsNotGranted.getCode(), "com.evvivo.camera.android", "The camera permission has not been granted."));
    }

    /**
     * Returns the first camera facing the given position, found through Camera2 or Camera1 as
     * asked; the caller decides whether Camera2 is available.
     */
    static CallValue<AndroidCamera> getMatchingCamera(Context context, CameraSettings.CameraPosition cameraPosition, CameraSettings.CameraResolution cameraResolution, boolean useCamera2) {
        final boolean front = cameraPosition == CameraSettings.CameraPosition.FRONT;

        if (useCamera2) {
            android.hardware.camera2.CameraManager cameraManager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String id : cameraManager.getCameraIdList()) {
                    // LENS_FACING can be null, and such cameras are skipped. The null check must
                    // come first because the comparison unboxes the Integer. Cameras whose facing
                    // is neither front nor back never match.
                    Integer lensFacing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    if (lensFacing != null && lensFacing == (front ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK)) {
                        // Only the first matching id in the list order is returned; later cameras
                        // at the same position are never considered.
                        return CallValueInternal.success(new AndroidCamera(id, cameraPosition, cameraResolution, true));
                    }
                }
            } catch (CameraAccessException e) {
                return CallValueInternal.error(new EvvivoErrorInternal(CameraErrorCodes.CameraDeviceError.getCode(), "com.evvivo.camera.android", "Could not read the cameras: " + e.getMessage()));
            }
        } else {
            // One CameraInfo is reused; getCameraInfo overwrites its facing for each index in
            // turn.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == (front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    // For example, with one back camera at index 0 and BACK asked for, the result
                    // is an AndroidCamera with id "0", position BACK and flag false.
                    return CallValueInternal.success(new AndroidCamera(String.valueOf(i), cameraPosition, cameraResolution, false));
                }
            }
        }

        // Reached when no camera faces the position, including when there are no cameras at all.
        // The message shows the enum name, for example "No camera found at position FRONT.".
        return CallValueInternal.error(new EvvivoErrorInternal(CameraErrorCodes.CameraDeviceError.getCode(), "com.evvivo.camera.android", "No camera found at position " + cameraPosition + "."));
    }
}
