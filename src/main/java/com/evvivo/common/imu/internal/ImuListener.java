/*
 * Callback through which an ImuSensor delivers readings, tagged by SensorType, and errors.
 */
package com.evvivo.common.imu.internal;

interface ImuListener {

    void onSensorEvent(final SensorType sensorType, final float[] sensorValues);

    void onError(final ImuErrorCode errorCode, final String errorMessage);
}
