/*
 * Picks the ImuSensor implementation for a requested type, based on whether the device reports a
 * gyroscope.
 */
package com.evvivo.common.imu.internal;

import android.content.pm.PackageManager;

final class ImuSensorFactory {

    static ImuSensor create(final SensorType sensorType,
                            final PackageManager packageManager) {

        final boolean hasGyro = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);

        switch (sensorType) {
            case ORIENTATION:
            case ROTATION:
                // Without a gyroscope, FallbackSensor serves both rotation types.
                if (hasGyro) {
                    return new GameRotationSensor();
                } else {
                    return new FallbackSensor();
                }
            // ACCELERATION and HEADING get null, so callers must check the result before use.
            default:
                return null;
        }
    }
}
