// Stand-in for React Native's native bridge, which cannot load on a JVM: its static initialisation,
// which loads the native libraries, does nothing.
package reactnative;

import com.facebook.react.bridge.ReactBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReactBridge.class, isInAndroidSdk = false)
public class ShadowReactBridge {

    @Implementation
    protected static void staticInit() {
    }
}
