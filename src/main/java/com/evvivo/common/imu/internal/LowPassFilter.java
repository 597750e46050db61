/*
 * Smooths values element by element toward new readings, with a step that grows with the size of
 * the change.
 */
package com.evvivo.common.imu.internal;

final class LowPassFilter {

    private final int alphaInDegree;

    LowPassFilter(final int alphaInDegree) {
        if (alphaInDegree < 1 || alphaInDegree > 360) {
            throw new IllegalArgumentException("Alpha need to be between 1 and 360");
        }

        this.alphaInDegree = alphaInDegree;
    }

    /**
     * oldValues is updated in place and must be at least as long as newValues.
     */
    void apply(final float[] newValues, final float[] oldValues) {
        for (int i = 0; i < newValues.length; ++i) {
            // Example with alpha 90: a jump from 0 to 45 gives factor 0.5, so the old value
            // becomes 22.5; a jump of 90 or more is taken as is.
            final float factor = Math.abs(newValues[i] - oldValues[i]) / alphaInDegree;
            if (factor >= 1.0f) {
                oldValues[i] = newValues[i];
            } else {
                oldValues[i] = oldValues[i] + factor * (newValues[i] - oldValues[i]);
            }
        }
    }
}
