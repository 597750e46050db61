/*
 * Bridges native code and the Java sensor layer. Native code calls setup with a Context and a
 * handle, then start, stop and teardown, and each is passed on to a rotation ImuSensor chosen by
 * ImuSensorFactory. Readings and errors come back through ImuListener and are sent to native
 * methods together with the stored handle. The sensor type is sent as its ordinal and the error as
 * its numeric code.
 */
package com.evvivo.common.imu.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;

import com.evvivo.common.annotations.keep.Keep;

@Keep
class NativeImuInterface implements ImuListener {

    /**
     * Value supplied by native code and passed back unchanged with every callback.
     */
    private long nativeHandle;
    private ImuSensor sensor;

    @Keep
    private void setup(final Context context, final long nativeHandle) {

        this.nativeHandle = nativeHandle;

        final PackageManager packageManager = context.getPackageManager();

        sensor = ImuSensorFactory.create(SensorType.ROTATION, packageManager);

        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // On this path the error is reported to native code and sensor.setup is skipped, so the
        // sensor gets no manager or listener.
        if (sensorManager == null) {
            onError(ImuErrorCode.UnableToGetSensorManagerFromContext, "SensorManager is not available from the given context.");

            return;
        }

        sensor.setup(sensorManager, this);
    }

    @Keep
    private void start(final int samplingPeriodUS) {
        sensor.start(samplingPeriodUS);
    }

    @Keep
    private void stop() {
        sensor.stop();
    }

    @Keep
    private void teardown() {
        sensor.teardown();
    }

    @Override
    public void onSensorEvent(final SensorType sensorType, final float[] sensorValues) {
        // The ordinal follows SensorType declaration order, so ROTATION is sent as 0.
        nativeNotifyNewSensorEvent(nativeHandle, sensorType.ordinal(), sensorValues);
    }

    @Override
    public void onError(final ImuErrorCode errorCode, final String errorMessage) {
        nativeError(nativeHandle, errorCode.getCode(), errorMessage);
    }

    native void nativeNotifyNewSensorEvent(long nativeHandle, int sensorOrdinal, float[] sensorValues);

    native void nativeError(long nativeHandle, int errorCode, String errorMessage);
}
