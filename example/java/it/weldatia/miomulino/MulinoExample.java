package it.weldatia.miomulino;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import reactnative.JavaScriptSide;

/**
 * The README's example: the app as React Native starts it, on Robolectric, with React Native's and
 * JavaScript's part played here (see stubs/react). It prints what JavaScript receives.
 */
@RunWith(RobolectricTestRunner.class)
public class MulinoExample {

    /**
     * React Native's side of a resumed app: a context with JavaScript attached, resumed with the
     * activity.
     */
    static ReactApplicationContext startReact(Activity activity, JavaScriptSide javaScript) {
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        javaScript.attachTo(context);
        context.onHostResume(activity);
        return context;
    }

    /**
     * The packages that MainApplication's ReactNativeHost lists.
     */
    static List<ReactPackage> packages(Activity activity) {
        ReactNativeHost host = ((MainApplication) activity.getApplication()).getReactNativeHost();
        return ReflectionHelpers.callInstanceMethod(ReactNativeHost.class, host, "getPackages");
    }

    /**
     * The native module registered under the name, found as React Native's registry finds it.
     */
    static NativeModule nativeModule(Activity activity, ReactApplicationContext context, String name) {
        for (ReactPackage reactPackage : packages(activity)) {
            if (reactPackage instanceof TurboReactPackage) {
                NativeModule module = ((TurboReactPackage) reactPackage).getModule(name, context);
                if (module != null) {
                    return module;
                }
            } else {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    if (module.getName().equals(name)) {
                        return module;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A view of the view manager registered under the name, made as React Native's UIManager makes
     * it. React Native's own view managers need libraries (Fresco, SwipeRefreshLayout) that are not
     * loaded here, so only the app's packages are asked.
     */
    static View createView(Activity activity, ReactApplicationContext context, String name, int reactTag) {
        for (ReactPackage reactPackage : packages(activity)) {
            if (!(reactPackage instanceof MainReactPackage)) {
                for (ViewManager<?, ?> viewManager : reactPackage.createViewManagers(context)) {
                    if (viewManager.getName().equals(name)) {
                        return viewManager.createView(reactTag, new ThemedReactContext(context, activity), null, null, null);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What a device has: an id, a back camera, and the camera permission granted.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JavaScriptSide javaScript = new JavaScriptSide();
        ReactApplicationContext context = startReact(activity, javaScript);

        NativeComponentsBridge nativeComponents = (NativeComponentsBridge) nativeModule(activity, context, "NativeComponents");
        nativeComponents.getUUID(javaScript.callback("getUUID"));
        nativeComponents.tagManager("openScreen", JavaOnlyMap.of("screenName", "home", "visits", 3.0));
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        System.out.println("Tag Manager data layer: event=" + dataLayer.get("event") + " screenName=" + dataLayer.get("screenName") + " visits=" + dataLayer.get("visits"));

        View view = createView(activity, context, "RCTEvvivoView", 11);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        view.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) view.getParent()).removeView(view);
        System.out.println("RCTEvvivoView hidden and detached");
    }
}
