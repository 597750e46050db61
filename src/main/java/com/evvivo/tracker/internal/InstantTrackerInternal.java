/*
 * Exposes the instant tracker by forwarding each call to native methods, passing the tracker
 * pointer held in nativePointer as the first argument. That pointer is set through
 * setNativePointer and stays 0 until then, so it has to be set before any tracker method is
 * called. Every asynchronous operation has an overload without a Handler that delegates with null.
 * When a Handler is given, the callbacks are wrapped so that each result is posted to that
 * Handler's thread. Without one, the caller's callbacks go to native code unchanged.
 */
package com.evvivo.tracker.internal;

import android.os.Handler;

import com.evvivo.common.CompletionCallback;
import com.evvivo.common.ErrorCallback;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.util.Vector2;
import com.evvivo.common.util.Vector3;
import com.evvivo.tracker.InstantTargetRestorationConfiguration;
import com.evvivo.tracker.InstantTracker;
import com.evvivo.tracker.InstantTrackingState;
import com.evvivo.tracker.TargetCollectionResource;

final class InstantTrackerInternal implements InstantTracker {

    /**
     * Raw native tracker address, read by every public method. Package-private accessors let
     * surrounding package code assign and read it, and this class never clears or frees it.
     */
    private long nativePointer;

    long getNativePointer() {
        return nativePointer;
    }

    void setNativePointer(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    @Override
    public boolean canStartTracking() {
        return nativeCanStartTracking(nativePointer);
    }

    @Override
    public void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, final ScenePickingCallback scenePickingCallback) {
        // A null Handler makes the full overload pass scenePickingCallback to native code
        // unwrapped.
        convertScreenCoordinateToPointCloudCoordinate(screenCoordinate, scenePickingCallback, null);
    }

    @Override
    public void convertScreenCoordinateToPointCloudCoordinate(Vector2<Float> screenCoordinate, final ScenePickingCallback scenePickingCallback, Handler callbackHandler) {
        // Both checks run before any wrapper is built or native call is made, so a null argument
        // fails fast with IllegalArgumentException and nothing is queued natively.
        if (screenCoordinate == null) {
            throw new IllegalArgumentException("Screen coordinate may not be null.");
        }
        if (scenePickingCallback == null) {
            throw new IllegalArgumentException("ScenePickingCallback may not be null.");
        }
        // With a handler, the result is posted to the handler's thread.
        ScenePickingCallback scenePickingCallbackHandler = callbackHandler == null ? scenePickingCallback : new ScenePickingCallback() {
            @Override
            public void onCompletion(final boolean result, final Vector3<Float> worldSpaceCoordinate) {
                // result and worldSpaceCoordinate are final parameters captured by the Runnable,
                // so the posted task delivers exactly the values native code reported for this
                // call.
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scenePickingCallback.onCompletion(result, worldSpaceCoordinate);
                    }
                });
            }
        };

        // The Float components are auto-unboxed here, so a Vector2 whose x or y is null throws
        // NullPointerException before the native call.
        nativeConvertScreenCoordinateToPointCloudCoordinate(nativePointer, screenCoordinate.x, screenCoordinate.y, scenePickingCallbackHandler);
    }

    @Override
    public void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, CompletionCallback completionCallback,
                                          ErrorCallback errorCallback, InstantTargetRestorationConfiguration configuration) {
        loadExistingInstantTarget(targetCollectionResource, completionCallback, errorCallback, configuration, null);
    }

    @Override
    public void loadExistingInstantTarget(TargetCollectionResource targetCollectionResource, CompletionCallback completionCallback,
                                          ErrorCallback errorCallback, InstantTargetRestorationConfiguration configuration, Handler callbackHandler) {
        // Only the resource is checked here, and neither callback is validated, unlike the
        // scene-picking call.
        if (targetCollectionResource == null) {
            throw new IllegalArgumentException("TargetCollectionResource may not be null.");
        }

        // The cast is required to reach getNativeHandle(); any TargetCollectionResource
        // implementation other than TargetCollectionResourceInternal throws ClassCastException.
        TargetCollectionResourceInternal targetCollectionResourceInternal = (TargetCollectionResourceInternal) targetCollectionResource;

        if (configuration == null) {
            // A null configuration is replaced by a default instance, so the getPolicy() call at
            // the native call always has an object to read from.
            configuration = new InstantTargetRestorationConfiguration();
        }

        // Both start as the caller's callbacks and are replaced only when a Handler is supplied,
        // so the native call receives either both wrappers or both originals.
        ErrorCallback errorCallbackHandler = errorCallback;
        CompletionCallback completionCallbackHandler = completionCallback;
        if (callbackHandler != null) {
            completionCallbackHandler = new CompletionCallback() {
                @Override
                public void onCompletion() {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            completionCallback.onCompletion();
                        }
                    });
                }
            };
            errorCallbackHandler = new ErrorCallback() {
                @Override
                public void onError(final EvvivoError error) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(error);
                        }
                    });
                }
            };
        }

        // The policy crosses to native code as its enum ordinal, so the native side depends on
        // declaration order: the first constant is 0, the second is 1, and reordering the enum
        // changes what native code receives.
        nativeLoadExistingInstantTarget(nativePointer, targetCollectionResourceInternal.getNativeHandle(), completionCallbackHandler, errorCallbackHandler, configuration.getPolicy().ordinal());
    }

    @Override
    public void requestCurrentPointCloud(PointCloudCallback pointCloudCallback) {
        requestCurrentPointCloud(pointCloudCallback, null);
    }

    @Override
    public void requestCurrentPointCloud(PointCloudCallback pointCloudCallback, Handler callbackHandler) {
        if (pointCloudCallback == null) {
            throw new IllegalArgumentException("PointCloudCallback may not be null.");
        }
        // Same wrapping as scene picking: with a Handler, the point-cloud array is delivered from
        // a Runnable on that Handler's thread.
        final PointCloudCallback pointCloudCallbackHandler = callbackHandler != null ? new PointCloudCallback() {
            @Override
            public void onCompletion(final Vector3<Float>[] pointCloud) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pointCloudCallback.onCompletion(pointCloud);
                    }
                });
            }
        } : pointCloudCallback;
        nativeRequestCurrentPointCloud(nativePointer, pointCloudCallbackHandler);
    }

    @Override
    public void requestCurrentPointCloudNativePointer(PointCloudNativeCallback pointCloudNativeCallback) {
        requestCurrentPointCloudNativePointer(pointCloudNativeCallback, null);
    }

    @Override
    public void requestCurrentPointCloudNativePointer(PointCloudNativeCallback pointCloudNativeCallback, Handler callbackHandler) {
        if (pointCloudNativeCallback == null) {
            throw new IllegalArgumentException("PointCloudNativeCallback may not be null.");
        }
        final PointCloudNativeCallback pointCloudNativeCallbackHandler = callbackHandler != null ? new PointCloudNativeCallback() {
            @Override
            public void onCompletion(final long nativePointer, final long count) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pointCloudNativeCallback.onCompletion(nativePointer, count);
                    }
                });
            }
        } : pointCloudNativeCallback;
        // Outside the anonymous class, nativePointer is the tracker field again, not the
        // point-cloud pointer.
        nativeRequestCurrentPointCloudNativePointer(nativePointer, pointCloudNativeCallbackHandler);
    }

    @Override
    public void saveCurrentInstantTarget(String targetCollectionPath, CompletionCallback completionCallback, ErrorCallback errorCallback) {
        saveCurrentInstantTarget(targetCollectionPath, completionCallback, errorCallback, null);
    }

    @Override
    public void saveCurrentInstantTarget(String targetCollectionPath, CompletionCallback completionCallback, ErrorCallback errorCallback, Handler callbackHandler) {
        // Null and empty paths are both rejected, and the message embeds the value, so a null path
        // yields "Provided url null is invalid."
        if (targetCollectionPath == null || targetCollectionPath.isEmpty()) {
            throw new IllegalArgumentException("Provided url " + targetCollectionPath + " is invalid.");
        }

        // Handler wrapping identical to loadExistingInstantTarget: completion and error are each
        // posted to the Handler's thread when one is given.
        ErrorCallback errorCallbackHandler = errorCallback;
        CompletionCallback completionCallbackHandler = completionCallback;
        if (callbackHandler != null) {
            completionCallbackHandler = new CompletionCallback() {
                @Override
                public void onCompletion() {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            completionCallback.onCompletion();
                        }
                    });
                }
            };
            errorCallbackHandler = new ErrorCallback() {
                @Override
                public void onError(final EvvivoError error) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(error);
                        }
                    });
                }
            };
        }

        nativeSaveCurrentInstantTarget(nativePointer, targetCollectionPath, completionCallbackHandler, errorCallbackHandler);
    }

    @Override
    public void setDeviceHeightAboveGround(float deviceHeightAboveGround) {
        nativeSetDeviceHeightAboveGround(nativePointer, deviceHeightAboveGround);
    }

    @Override
    public void setState(InstantTrackingState state) {
        // The state crosses as state.getValue(), not its ordinal, so its numeric mapping comes
        // from InstantTrackingState itself rather than from declaration order.
        nativeSetState(nativePointer, state.getValue());
    }

    @Override
    public void setTrackingPlaneOrientation(float orientation) {
        nativeSetTrackingPlaneOrientation(nativePointer, orientation);
    }

    /**
     * Every native declaration takes the tracker pointer first, and the public methods always pass
     * the nativePointer field.
     */
    private native boolean nativeCanStartTracking(long trackerNativePtr);

    private native void nativeConvertScreenCoordinateToPointCloudCoordinate(long trackerNativePtr, float screenX, float screenY, ScenePickingCallback scenePickingCallback);

    private native void nativeLoadExistingInstantTarget(long trackerNativePtr, long targetCollectionResourceNativePtr, CompletionCallback completionCallback, ErrorCallback errorCallback, int policy);

    private native void nativeRequestCurrentPointCloud(long trackerNativePtr, PointCloudCallback pointCloudCallback);

    private native void nativeRequestCurrentPointCloudNativePointer(long trackerNativePtr, PointCloudNativeCallback pointCloudNativeCallback);

    private native void nativeSaveCurrentInstantTarget(long trackerNativePtr, String targetCollectionPath, CompletionCallback completionCallback, ErrorCallback errorCallback);

    private native void nativeSetDeviceHeightAboveGround(long trackerNativePtr, float deviceHeightAboveGround);

    private native void nativeSetState(long trackerNativePtr, int nativeState);

    private native void nativeSetTrackingPlaneOrientation(long trackerNativePtr, float orientation);
}
