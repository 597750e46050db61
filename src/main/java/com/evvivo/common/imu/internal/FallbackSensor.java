/*
 * Produces a rotation matrix for devices without a gyroscope by combining accelerometer and
 * magnetometer readings, smoothing each, and passing the result to an ImuListener as a ROTATION
 * event. setup must come first, since start and stop use the sensor manager and listener it
 * stores. start registers one listener on both sensors, and stop removes it from both. Both
 * readings must have arrived before any rotation is reported.
 */
package com.evvivo.common.imu.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Rotation for devices without a gyroscope: from the accelerometer and the magnetometer, both
 * smoothed, reported as GameRotationSensor reports it.
 */
final class FallbackSensor implements ImuSensor {

    private SensorManager sensorManager;

    private ImuListener listener;

    /**
     * One filter is shared by both sensors; it is applied to whichever reading arrived.
     */
    private final LowPassFilter lowPassFilter = new LowPassFilter(10);

    private final SensorEventListener sensorListener = new SensorEventListener() {

        // Null until the sensor's first value, which is taken as it is rather than smoothed
        // from zero.
        private float[] gravity;
        private float[] geomagnetic;
        // 16 elements, so getRotationMatrix fills a 4x4 matrix. The same array is passed to the
        // listener on every event and is overwritten by the next one.
        private final float[] rotationMatrix = new float[16];

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //No-op
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Any event that is not from the accelerometer is treated as magnetometer data,
                // since only these two sensors are registered.
                gravity = smooth(sensorEvent.values, gravity);
            } else {
                geomagnetic = smooth(sensorEvent.values, geomagnetic);
            }

            // getRotationMatrix returns false when it cannot derive a rotation from the readings,
            // and that event is then not reported.
            if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                listener.onSensorEvent(SensorType.ROTATION, rotationMatrix);
            }
        }

        private float[] smooth(float[] newValues, float[] oldValues) {
            if (oldValues == null) {
                // Cloned so the stored reading is an array owned here, separate from the event's
                // values.
                return newValues.clone();
            }
            // The old array is returned as the new state, so apply must leave the smoothed result
            // in oldValues.
            lowPassFilter.apply(newValues, oldValues);
            return oldValues;
        }
    };

    @Override
    public void teardown() {
        //No-op
    }

    @Override
    public void stop() {
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void start(final int samplePeriodUS) {
        // The magnetometer is registered only if the accelerometer registration succeeded. Either
        // failure produces one UnableToRegisterService error.
        if (!sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), samplePeriodUS)
                || !sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), samplePeriodUS)) {
            listener.onError(ImuErrorCode.UnableToRegisterService, "Unable to register Service, the device may not support the sensor types ACCELEROMETER and MAGNETIC_FIELD.");
        }
    }

    @Override
    public void setup(final SensorManager sensorManager, final ImuListener imuListener) {

        // start and stop need these fields, so setup must run first.
        this.sensorManager = sensorManager;
        this.listener = imuListener;
    }
}
