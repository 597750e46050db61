package com.evvivo;

import android.content.Context;

import com.evvivo.camera.CameraManager;
import com.evvivo.internal.EvvivoSDKInternal;
import com.evvivo.rendering.ExternalRendering;
import com.evvivo.tracker.TrackerManager;

/**
 * The SDK's entry point for an app that renders itself. The app calls the lifecycle methods from
 * its own: onCreate first, onDestroy last.
 */
public final class EvvivoSDK {

    private final EvvivoSDKInternal evvivoSDKInternal;

    public EvvivoSDK(ExternalRendering externalRendering) {
        evvivoSDKInternal = new EvvivoSDKInternal(externalRendering);
    }

    public void onCreate(Context applicationContext, Context activityContext, NativeStartupConfiguration startupConfiguration) {
        evvivoSDKInternal.initialize(applicationContext, activityContext, startupConfiguration);
    }

    public void onResume() {
        evvivoSDKInternal.start();
    }

    public void onPause() {
        evvivoSDKInternal.stop();
    }

    public void onDestroy() {
        evvivoSDKInternal.destroy();
    }

    public TrackerManager getTrackerManager() {
        return evvivoSDKInternal.getTrackerManager();
    }

    public CameraManager getCameraManager() {
        return evvivoSDKInternal.getCameraManager();
    }
}
