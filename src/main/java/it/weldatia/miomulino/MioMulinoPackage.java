/*
 * React Native calls these factories with the app's context. Each returns a one-element list, so
 * the package contributes exactly one native module and one view manager.
 */
package it.weldatia.miomulino;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native module, NativeComponents, and its view, RCTEvvivoView.
 */
public class MioMulinoPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new bridge is built on each call, holding the React context it was given.
        return Collections.<NativeModule>singletonList(new NativeComponentsBridge(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new view manager is built on each call, with the same React context.
        return Collections.<ViewManager>singletonList(new ReactEvvivoManager(reactContext));
    }
}
