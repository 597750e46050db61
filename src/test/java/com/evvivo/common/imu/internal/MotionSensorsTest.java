/*
 * Exercises the sensors that ImuSensorFactory returns and the LowPassFilter they use. The factory
 * chooses an implementation from the package manager's gyroscope feature. Without a gyroscope, a
 * rotation request gets a FallbackSensor fed by accelerometer and magnetometer readings; with one,
 * an orientation request gets a GameRotationSensor. Each test calls setup with the sensor manager
 * and listener before start. The listener appends the sensor type and a copy of the values, or
 * just the error code, to reported.
 */
package com.evvivo.common.imu.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MotionSensorsTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = application.getSystemService(SensorManager.class);
    private final List<Object> reported = new ArrayList<>();
    private final ImuListener listener = new ImuListener() {
        @Override
        public void onSensorEvent(SensorType sensorType, float[] sensorValues) {
            reported.add(sensorType);
            // Cloned so the stored entry keeps the values as they were at the time of the report.
            reported.add(sensorValues.clone());
        }

        @Override
        public void onError(ImuErrorCode errorCode, String errorMessage) {
            reported.add(errorCode.getCode());
        }
    };

    @Test
    public void withoutAGyroscopeRotationComesSmoothedFromAccelerometerAndMagnetometer() {
        ImuSensor sensor = ImuSensorFactory.create(SensorType.ROTATION, application.getPackageManager());
        assertTrue(sensor instanceof FallbackSensor);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetometer);
        sensor.setup(sensorManager, listener);
        sensor.start(SensorManager.SENSOR_DELAY_GAME);

        // Three events in turn: accelerometer, then magnetometer, then accelerometer again with x
        // moved from 0 to 5.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {0f, 30f, -40f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {5f, 0f, 9f}).build());
        float[] rotation = new float[16];
        // The expected matrix uses x = 2.5, the accelerometer's x filtered half way from 0 to 5,
        // together with the magnetometer reading as sent.
        SensorManager.getRotationMatrix(rotation, null, new float[] {2.5f, 0f, 9f}, new float[] {0f, 30f, -40f});
        // Four entries make two reports of type plus values. The second report, at indices 2 and
        // 3, must match the smoothed matrix.
        assertEquals(4, reported.size());
        assertEquals(SensorType.ROTATION, reported.get(2));
        assertArrayEquals(rotation, (float[]) reported.get(3), 1e-6f);

        sensor.stop();
        // Stopping leaves no listener registered with the sensor manager.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }

    @Test
    public void aGyroscopeGivesTheGameRotationSensorAndAMissingSensorReportsAnError() {
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        ImuSensor sensor = ImuSensorFactory.create(SensorType.ORIENTATION, application.getPackageManager());
        assertTrue(sensor instanceof GameRotationSensor);
        // Every listener registration now fails, so start reports through onError and the first
        // recorded entry is the error code 1000.
        shadowOf(sensorManager).setForceListenersToFail(true);
        sensor.setup(sensorManager, listener);
        sensor.start(SensorManager.SENSOR_DELAY_GAME);
        assertEquals(1000, reported.get(0));
    }

    @Test
    public void theLowPassFilterMovesPartWayUnlessTheJumpIsLarge() {
        float[] values = {0f, 0f};
        // With a limit of 10, the first value jumps by 5 and moves half way, to 2.5. The second
        // jumps by 20, beyond the limit, and is taken as is.
        new LowPassFilter(10).apply(new float[] {5f, 20f}, values);
        assertArrayEquals(new float[] {2.5f, 20f}, values, 0f);
        // Limits of 0 and 361 are both refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new LowPassFilter(0));
        assertThrows(IllegalArgumentException.class, () -> new LowPassFilter(361));
    }
}
