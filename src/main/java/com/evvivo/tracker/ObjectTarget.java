/*
 * An object target's name, its scale along three axes, and its pose as view, projection and
 * combined matrices.
 */
package com.evvivo.tracker;

import com.evvivo.common.util.Vector3;

public interface ObjectTarget {

    float[] getModelViewProjectionMatrix();

    String getName();

    float[] getProjectionMatrix();

    Vector3<Float> getTargetScale();

    float[] getViewMatrix();
}
