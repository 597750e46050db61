/*
 * An instant target's pose as view, projection and model-view-projection matrices.
 */
package com.evvivo.tracker;

public interface InstantTarget {

    float[] getModelViewProjectionMatrix();

    float[] getProjectionMatrix();

    float[] getViewMatrix();
}
