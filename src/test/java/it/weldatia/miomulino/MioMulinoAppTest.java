/*
 * Runs the React Native side and the AR view together under Robolectric. A JavaScriptSide records
 * the events sent to JavaScript, and frames are run by advancing the shadowed main looper. The
 * tests check the registrations that MulinoExample reports and that a created view starts the SDK
 * with the back camera. They check that recognising the firetruck sends one event and attaches two
 * cubes three units in front of the camera. They also check that hiding, showing and detaching the
 * view pause, resume and destroy it.
 */
package it.weldatia.miomulino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evvivo.EvvivoSDK;
import com.evvivo.common.camera.CameraSettings;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import reactnative.JavaScriptSide;

@RunWith(RobolectricTestRunner.class)
public class MioMulinoAppTest {

    /**
     * The event JavaScript should receive, addressed to view tag 11, the tag that every createView
     * call here passes.
     */
    private static final String RECOGNIZED = "receiveEvent [11, onImageRecognized, {image=firetruck}]";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JavaScriptSide javaScript = new JavaScriptSide();
    /**
     * JUnit builds a new instance for each test method, so every test gets its own activity,
     * JavaScript recorder and React context.
     */
    private final ReactApplicationContext context = MulinoExample.startReact(activity, javaScript);

    private static void runFrames() {
        // Each call advances the shadow clock by 500 ms, running any callbacks posted or delayed
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Map<String, Renderable[]> renderables(EvvivoActivity view) {
        // Reads the private renderables map, keyed by target name, from the view's private
        // glRenderer.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "glRenderer"), "renderables");
    }

    @Test
    public void theApplicationRegistersTheModuleAndTheViewForMulinoPerMe() {
        assertTrue(MulinoExample.packages(activity).get(0) instanceof MainReactPackage);
        assertTrue(MulinoExample.nativeModule(activity, context, "NativeComponents") instanceof NativeComponentsBridge);
        assertTrue(MulinoExample.createView(activity, context, "RCTEvvivoView", 11) instanceof EvvivoActivity);
        assertEquals("MulinoPerMe", new MainActivity().getMainComponentName());
    }

    @Test
    public void theArViewStartsTheSdkAndPlacesCubesOnTheRecognisedFiretruck() {
        EvvivoActivity view = (EvvivoActivity) MulinoExample.createView(activity, context, "RCTEvvivoView", 11);
        ViewGroup container = view.findViewById(R.id.surfaceViewContainer);
        assertTrue(container.getChildAt(0) instanceof CustomSurfaceView);
        EvvivoSDK sdk = ReflectionHelpers.getField(view, "evvivoSDK");
        assertEquals(CameraSettings.CameraPosition.BACK, sdk.getCameraManager().getCameraPosition());

        // Attaching the view to the activity precedes the frames in which the firetruck is
        // recognised.
        activity.setContentView(view);
        runFrames();
        assertEquals(Collections.singletonList(RECOGNIZED), javaScript.received);
        Renderable[] cubes = renderables(view).get("firetruck");
        assertTrue(cubes[0] instanceof StrokedCube && cubes[1] instanceof OccluderCube);
        for (Renderable cube : cubes) {
            assertNotNull(cube.projectionMatrix);
            // Element 14 is the z translation of a column-major OpenGL matrix, so -3 puts each
            // cube three units in front of the camera.
            assertEquals(-3f, cube.viewMatrix[14], 0f);
        }
    }

    @Test
    public void hidingPausesShowingResumesAndDetachingDestroys() {
        EvvivoActivity view = (EvvivoActivity) MulinoExample.createView(activity, context, "RCTEvvivoView", 11);
        activity.setContentView(view);
        runFrames();
        view.setVisibility(View.GONE);
        runFrames();
        // Hiding clears every renderable, and no second event arrives while the view is hidden.
        assertTrue(renderables(view).isEmpty());
        assertEquals(1, javaScript.received.size());

        view.setVisibility(View.VISIBLE);
        runFrames();
        // A second recognition event after showing means the target was lost on hiding and
        // recognised again.
        assertEquals(Arrays.asList(RECOGNIZED, RECOGNIZED), javaScript.received);

        EvvivoSDK sdk = ReflectionHelpers.getField(view, "evvivoSDK");
        ((ViewGroup) view.getParent()).removeView(view);
        assertTrue(renderables(view).isEmpty());
        // Once the view is detached, the SDK throws IllegalStateException from getTrackerManager,
        // which the test takes as a sign that it was destroyed.
        assertThrows(IllegalStateException.class, sdk::getTrackerManager);
    }
}
