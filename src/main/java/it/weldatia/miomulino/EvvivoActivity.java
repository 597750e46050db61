/*
 * A React Native view that hosts an Evvivo AR object tracker and draws tracked targets with
 * OpenGL. Construction inflates the layout, starts the SDK with the back camera at automatic
 * resolution, and creates an object tracker from a bundled target collection with this view as
 * listener. The SDK then calls onRenderExtensionCreated, which builds the GLRenderer, the surface
 * view and the Driver. onResume and onPause use those fields, so they rely on that callback having
 * run first. Tracker callbacks add, move and remove renderables in GLRenderer by target name, and
 * each recognition also sends an onImageRecognized event to JavaScript.
 */
package it.weldatia.miomulino;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evvivo.NativeStartupConfiguration;
import com.evvivo.EvvivoSDK;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.tracker.ObjectTarget;
import com.evvivo.tracker.ObjectTracker;
import com.evvivo.tracker.ObjectTrackerListener;
import com.evvivo.tracker.TargetCollectionResource;

public class EvvivoActivity extends RelativeLayout implements ExternalRendering, ObjectTrackerListener {

    private EvvivoSDK evvivoSDK;
    private CustomSurfaceView customSurfaceView;
    private GLRenderer glRenderer;
    /**
     * True between onPause and the next onResume, so hiding a view that is already paused does not
     * pause it a second time.
     */
    private boolean paused = false;
    /**
     * Used as the inflation context and passed to the SDK's onCreate.
     */
    public Activity mActivity = null;
    private String   EVVIVO_KEY  = "YOUR_EVVIVO_LICENSE_KEY";
    private Driver   driver;
    private Context  mApplicationContext;

    /**
     * findViewById searches this view and its children, so this returns null unless some
     * descendant carries android.R.id.content.
     */
    public View getView() {
        return findViewById(android.R.id.content);
    }

    /**
     * The context must stay a ReactContext, because onObjectRecognized casts getContext() back to
     * one to emit events.
     */
    public EvvivoActivity(ReactContext context) {
        super(context);
        mActivity = context.getCurrentActivity();
        mApplicationContext = context.getApplicationContext();
        init();
    }

    public void init(){

        // Inflating into this view first makes surfaceViewContainer available when
        // onRenderExtensionCreated later looks it up.
        inflate(mActivity, R.layout.view_evvivo, this);

        // Passing this as ExternalRendering makes the SDK hand its RenderExtension to
        // onRenderExtensionCreated.
        evvivoSDK = new EvvivoSDK(this);

        final NativeStartupConfiguration startupConfiguration = new NativeStartupConfiguration();
        startupConfiguration.setLicenseKey(EVVIVO_KEY);
        startupConfiguration.setCameraPosition(CameraSettings.CameraPosition.BACK);
        startupConfiguration.setCameraResolution(CameraSettings.CameraResolution.AUTO);
        // The configuration is only read here, so all settings must be applied before onCreate.
        evvivoSDK.onCreate(mApplicationContext, mActivity, startupConfiguration);

        // Whether loading succeeds is reported through onTargetsLoaded or onErrorLoadingTargets.
        TargetCollectionResource targetCollectionResource = evvivoSDK.getTrackerManager().createTargetCollectionResource("file:///android_asset/firetruck.wto");

        // This view is the ObjectTrackerListener that receives the recognized, tracked and lost
        // callbacks below.
        evvivoSDK.getTrackerManager().createObjectTracker(targetCollectionResource, this, null);
    }


    /**
     * The SDK resumes before rendering restarts.
     */
    protected void onResume() {
        paused = false;
        evvivoSDK.onResume();

        customSurfaceView.onResume();
        driver.start();
    }

    /**
     * This runs in the reverse order of onResume: drawing stops first, then the SDK pauses.
     */
    protected void onPause() {
        paused = true;
        customSurfaceView.onPause();
        driver.stop();

        evvivoSDK.onPause();
    }

    /**
     * Pauses without checking the paused flag, then destroys the SDK.
     */
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        onPause();
        onDestroy();
    }

    /**
     * Becoming visible always resumes. Any other visibility pauses only if the view is not already
     * paused.
     */
    protected void onVisibilityChanged (View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility==View.VISIBLE) {
            onResume();
        }
        else {
            if (!paused) {
                onPause();
            }
        }
    }

    protected void onDestroy() {
        evvivoSDK.onDestroy();
    }

    @Override
    public void onRenderExtensionCreated(RenderExtension renderExtension) {

        // The renderer also listens for FOV changes from the camera manager.
        glRenderer = new GLRenderer(renderExtension);

        evvivoSDK.getCameraManager().setRenderingCorrectedFovChangedListener(glRenderer);

        customSurfaceView = new CustomSurfaceView(mApplicationContext, glRenderer);
        // This Driver is what onResume starts and onPause stops.
        driver = new Driver(customSurfaceView, 30);

        RelativeLayout relativeLayout = findViewById(R.id.surfaceViewContainer);
        // The GL surface goes inside the container from the inflated layout.
        relativeLayout.addView(customSurfaceView);

    }

    @Override
    public void onTargetsLoaded(ObjectTracker tracker) {
        Log.v("SimpleObjectTracking", "Object tracker loaded");
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onErrorLoadingTargets(ObjectTracker tracker, EvvivoError error) {
        Log.v("SimpleObjectTracking", "Unable to load image tracker. Reason: " + error.getMessage());
    }

    @Override
    public void onObjectRecognized(ObjectTracker tracker, ObjectTarget target) {
        Log.v("SimpleObjectTracking", "Recognized target " + target.getName());

        // A fresh stroked cube and occluder pair is registered under the target's name, the same
        // key that onObjectTracked and onObjectLost use.
        StrokedCube strokedCube = new StrokedCube();
        OccluderCube occluderCube = new OccluderCube();
        glRenderer.setRenderablesForKey(target.getName(), strokedCube, occluderCube);

        WritableMap event = Arguments.createMap();
        // String concatenation turns a null name into the text "null" instead of storing null.
        event.putString("image", ""+target.getName());

        ReactContext reactContext = (ReactContext)getContext();
        // The event name must match the one exported by ReactEvvivoManager. getId() targets this
        // view's JavaScript component.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onImageRecognized", event);
    }

    @Override
    public void onObjectTracked(ObjectTracker tracker, ObjectTarget target) {
        // Runs on every tracking update and moves the renderables by updating the view matrix
        // stored under the target name.
        glRenderer.setViewMatrixForKey(target.getName(), target.getViewMatrix());
    }

    @Override
    public void onObjectLost(ObjectTracker tracker, ObjectTarget target) {
        Log.v("SimpleObjectTracking", "Lost target " + target.getName());

        // Drops the pair registered in onObjectRecognized, so a later recognition creates new
        // cubes.
        glRenderer.removeRenderablesForKey(target.getName());
    }

    @Override
    public void onExtendedTrackingQualityChanged(ObjectTracker tracker, ObjectTarget target, int oldTrackingQuality, int newTrackingQuality) {

    }

}
