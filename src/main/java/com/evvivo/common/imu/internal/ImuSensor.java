/*
 * Lifecycle for a sensor source: setup with a SensorManager and a listener, then start, stop and
 * teardown.
 */
package com.evvivo.common.imu.internal;

import android.hardware.SensorManager;

interface ImuSensor {

    void teardown();

    void stop();

    void start(final int samplePeriodUS);

    void setup(final SensorManager sensorManager, final ImuListener imuListener);
}
