/*
 * Instant tracking controls. setState switches between the InstantTrackingState values, and the
 * device height and plane orientation adjust tracking. Scene picking, point cloud requests, and
 * saving or restoring an instant target all answer through callbacks instead of return values, so
 * nothing is known when the call returns.
 */
package com.evvivo.tracker;

import android.os.Handler;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.util.Vector2;
import com.evvivo.common.util.Vector3;

/**
 * The overloads that take a Handler run their callbacks on its thread.
 */
public interface InstantTracker {

    boolean canStartTracking();

    /**
     * Converts a screen point into point-cloud space; the result reaches the callback later, never
     * as a return value.
     */
    void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, ScenePickingCallback scenePickingCallback);

    void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, ScenePickingCallback scenePickingCallback, Handler callbackHandler);

    /**
     * Restores a saved instant target from a collection resource, following the given restoration
     * configuration; success is reported to completionCallback and failure to errorCallback.
     */
    void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, CompletionCallback completionCallback, ErrorCallback errorCallback, InstantTargetRestorationConfiguration configuration);

    void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, CompletionCallback completionCallback, ErrorCallback errorCallback, InstantTargetRestorationConfiguration configuration, Handler callbackHandler);

    void requestCurrentPointCloud(PointCloudCallback pointCloudCallback);

    void requestCurrentPointCloud(PointCloudCallback pointCloudCallback, Handler callbackHandler);

    /**
     * Asks for the same point cloud as requestCurrentPointCloud, but as a native address plus a
     * point count instead of an array of Vector3 objects.
     */
    void requestCurrentPointCloudNativePointer(PointCloudNativeCallback pointCloudNativeCallback);

    void requestCurrentPointCloudNativePointer(PointCloudNativeCallback pointCloudNativeCallback, Handler callbackHandler);

    /**
     * Writes the current instant target to targetCollectionPath; success and failure are reported
     * through the two callbacks.
     */
    void saveCurrentInstantTarget(String targetCollectionPath, CompletionCallback completionCallback, ErrorCallback errorCallback);

    void saveCurrentInstantTarget(String targetCollectionPath, CompletionCallback completionCallback, ErrorCallback errorCallback, Handler callbackHandler);

    void setDeviceHeightAboveGround(float deviceHeightAboveGround);

    void setState(InstantTrackingState state);

    void setTrackingPlaneOrientation(float orientation);

    /**
     * Receives the answer to convertScreenCoordinateToPointCloudCoordinate.
     */
    interface ScenePickingCallback {

        /**
         * worldSpaceCoordinate is meaningful only when result is true.
         */
        void onCompletion(boolean result, Vector3<Float> worldSpaceCoordinate);
    }

    /**
     * Receives the point cloud as Java objects, one Vector3 of boxed Floats per point.
     */
    interface PointCloudCallback {

        void onCompletion(Vector3<Float>[] pointCloud);
    }

    /**
     * For example, a count of 100 spans 300 floats, that is 1200 bytes, starting at nativePointer.
     */
    interface PointCloudNativeCallback {

        /**
         * nativePointer points to count points of three floats each.
         */
        void onCompletion(long nativePointer, long count);
    }
}
