/*
 * Adapts the platform game rotation vector sensor to ImuSensor. setup stores the SensorManager and
 * ImuListener, and start registers the inner listener at the requested period. Each reading is
 * turned into a 4x4 rotation matrix and forwarded as a ROTATION event. setup must come before
 * start or stop, since both use the stored manager and listener.
 */
package com.evvivo.common.imu.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class GameRotationSensor implements ImuSensor {

    private SensorManager sensorManager;

    private ImuListener listener;

    private final SensorEventListener sensorListener = new SensorEventListener() {

        // Sixteen entries make getRotationMatrixFromVector fill a 4x4 matrix; the same array
        // instance is overwritten and passed on for every event.
        final float[] rotationMatrix = new float[16];

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //No-op
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
            listener.onSensorEvent(SensorType.ROTATION, rotationMatrix);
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
        // registerListener returns false when registration fails, for example when
        // getDefaultSensor finds no such sensor; the failure goes to the listener rather than
        // being thrown.
        if (!sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR), samplePeriodUS)) {
            listener.onError(ImuErrorCode.UnableToRegisterService, "Unable to register Service, the device may not support the sensor type GAME_ROTATION_VECTOR.");
        }
    }

    @Override
    public void setup(final SensorManager sensorManager, final ImuListener imuListener) {

        this.sensorManager = sensorManager;
        this.listener = imuListener;
    }
}
