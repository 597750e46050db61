/*
 * A detected plane with its id, type, confidence, convex hull, X and Y extents, and pose matrices.
 */
package com.evvivo.tracker;

import com.evvivo.common.util.ExtentF;

import java.nio.FloatBuffer;

public interface Plane {

    float getConfidence();

    FloatBuffer getConvexHull();

    ExtentF getExtentX();

    ExtentF getExtentY();

    float[] getModelViewProjectionMatrix();

    PlaneType getPlaneType();

    float[] getProjectionMatrix();

    long getUniqueId();

    float[] getViewMatrix();
}
