/*
 * Kinds of sensor data; ordinals are sent to native code, so declaration order matters.
 */
package com.evvivo.common.imu.internal;

enum SensorType {
    ROTATION,
    ORIENTATION,
    ACCELERATION,
    HEADING,
}
