/*
 * A pose given as view, projection and combined model-view-projection matrices.
 */
package com.evvivo.tracker;

public interface InitializationPose {

    float[] getModelViewProjectionMatrix();

    float[] getProjectionMatrix();

    float[] getViewMatrix();
}
