/*
 * Tests EvvivoSDKInternal with internal rendering, where the SDK creates its own GLSurfaceView and
 * calls the app's RenderExtension from it. It also covers the static version, build and
 * temporary-directory helpers. The surface view is available only between initialize and destroy.
 * In the rendering test, the view is attached, the main looper idled and start called before one
 * render is requested. Each RenderExtension and InternalRendering callback appends a string to
 * calls, so the order of API choice, surface setup, update and draw can be checked.
 */
package com.evvivo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.evvivo.NativeStartupConfiguration;
import com.evvivo.common.rendering.InternalRendering;
import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.rendering.RenderSettings;
import com.evvivo.rendering.internal.InternalRenderingAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class EvvivoSDKInternalTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private final RenderExtension extension = new RenderExtension() {
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) { calls.add("created"); }
        // Only whether the width is positive is recorded, so the check does not depend on a
        // particular window size.
        public void onSurfaceChanged(GL10 gl10, int width, int height) { calls.add("changed " + (width > 0)); }
        public void onUpdate() { calls.add("update"); }
        public void onPause() {}
        public void onResume() {}
        public void onDrawFrame(GL10 gl10) { calls.add("draw"); }
        public void useSeparatedRenderAndLogicUpdates() {}
    };

    private final InternalRendering internalRendering = new InternalRendering() {
        @Override
        public RenderExtension provideRenderExtension() {
            return extension;
        }

        @Override
        public void onRenderingApiInstanceCreated(RenderSettings.RenderingAPI renderingAPI) {
            calls.add("api " + renderingAPI);
        }
    };

    @Test
    public void internalRenderingDrivesTheAppsExtensionFromTheSdksOwnSurface() {
        EvvivoSDKInternal sdk = new EvvivoSDKInternal(internalRendering);
        // Asking for the view before initialize throws with exactly this message.
        IllegalStateException early = assertThrows(IllegalStateException.class, sdk::getGLSurfaceView);
        assertEquals("Can not setup GLSurfaceView before onCreate or after onDestroy.", early.getMessage());

        sdk.initialize(activity, activity, new NativeStartupConfiguration());
        GLSurfaceView view = sdk.getGLSurfaceView();
        activity.setContentView(view);
        // The main looper is idled after attaching the view, so work posted while attaching runs
        // before start.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.start();
        view.requestRender();
        // The rendering API is reported first, then surface creation and size. Within the frame,
        // onUpdate comes before onDrawFrame.
        assertEquals(Arrays.asList("api OPENGL_ES_2", "created", "changed true", "update", "draw"), calls);

        sdk.stop();
        sdk.destroy();
        assertThrows(IllegalStateException.class, sdk::getGLSurfaceView);
        // The adapter refuses an InternalRendering that provides no RenderExtension.
        assertThrows(IllegalArgumentException.class, () -> new InternalRenderingAdapter(new InternalRendering() {
            public RenderExtension provideRenderExtension() { return null; }
            public void onRenderingApiInstanceCreated(RenderSettings.RenderingAPI renderingAPI) {}
        }));
    }

    @Test
    public void versionAndBuildInformationAgree() throws Exception {
        assertEquals("8.1.0", EvvivoSDKInternal.getVersion());
        // The JSON form of the build information must carry the same three values as its getters,
        // under these keys.
        JSONObject json = new JSONObject(EvvivoSDKInternal.getBuildInformation().toJSONString());
        assertEquals(EvvivoSDKInternal.getBuildInformation().getBuildConfiguration(), json.getString("buildConfiguration"));
        assertEquals(EvvivoSDKInternal.getBuildInformation().getBuildNumber(), json.getString("buildNumber"));
        assertEquals(EvvivoSDKInternal.getBuildInformation().getBuildDate(), json.getString("buildDate"));
    }

    @Test
    public void temporaryDirectoriesAreDeletedWithTheirContents() throws Exception {
        File directory = new File(activity.getFilesDir(), "evvivo-tmp/nested");
        // mkdirs returns true only if it created the directory, so this also checks that the tree
        // did not exist beforehand.
        assertTrue(directory.mkdirs() && new File(directory, "frame").createNewFile());
        EvvivoSDKInternal.deleteTemporaryDirectory(activity);
        // The whole evvivo-tmp directory under filesDir is removed, not just the nested one
        // holding the file.
        assertFalse(directory.getParentFile().exists());

        EvvivoSDKInternal sdk = new EvvivoSDKInternal(internalRendering);
        sdk.initialize(activity, activity, new NativeStartupConfiguration());
        // The tree can be made again only because the static call removed it. The instance method
        // then clears the same tree once the SDK is initialized.
        assertTrue(directory.mkdirs() && new File(directory, "frame").createNewFile());
        sdk.clearNativeTemporaryDirectory();
        assertFalse(directory.getParentFile().exists());
    }
}
