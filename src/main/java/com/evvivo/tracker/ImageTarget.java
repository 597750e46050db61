/*
 * A recognized image target as seen by the camera: its name and unique id, its pose as view and
 * projection matrices, its area in the camera frame or on screen, and its distance to the camera
 * or to another target. The screen area is computed for whatever projection matrix the caller
 * passes. A listener set here hears when the distance between two targets changes, with both
 * targets named in each call.
 */
package com.evvivo.tracker;

import android.graphics.Rect;

import com.evvivo.common.util.Vector2;

public interface ImageTarget {

    float getDistanceToImageTarget(ImageTarget imageTarget);

    int getDistanceToTarget();

    @Deprecated
    float[] getModelViewProjectionMatrix();

    String getName();

    OnDistanceBetweenTargetsListener getOnDistanceBetweenTargetsListener();

    int getPhysicalTargetImageHeight();

    @Deprecated
    float[] getProjectionMatrix();

    Rect getTargetAreaInCameraFrame();

    Rect getTargetAreaInScreenSpace(float[] projectionMatrix);

    Vector2<Float> getTargetScale();

    long getUniqueId();

    float[] getViewMatrix();

    void setOnDistanceBetweenTargetsListener(OnDistanceBetweenTargetsListener onDistanceBetweenTargetsListener);

    interface OnDistanceBetweenTargetsListener {

        void onDistanceBetweenTargetsChanged(int distance, ImageTarget firstTarget, ImageTarget secondTarget);
    }
}
