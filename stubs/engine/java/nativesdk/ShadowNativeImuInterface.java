// Stand-in for the native side of com.evvivo.common.imu.internal.NativeImuInterface (see Engine): the
// latest rotation is kept, errors are logged.
package nativesdk;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.common.imu.internal.NativeImuInterface", isInAndroidSdk = false)
public class ShadowNativeImuInterface {

    @Implementation
    protected void nativeNotifyNewSensorEvent(long nativeHandle, int sensorOrdinal, float[] sensorValues) {
        Engine.<Engine.Sdk>get(nativeHandle).rotation = sensorValues.clone();
    }

    @Implementation
    protected void nativeError(long nativeHandle, int errorCode, String errorMessage) {
        Log.e(Engine.TAG, "Motion sensors: " + errorCode + " " + errorMessage);
    }
}
