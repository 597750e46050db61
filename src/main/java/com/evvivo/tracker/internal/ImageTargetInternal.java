/*
 * Presents a native image target through the ImageTarget interface. Each getter calls a native
 * method with the handle fixed at construction, so values such as the name, matrices and distance
 * are fetched from native code on every call rather than held in Java fields. The only Java-side
 * state is the distance listener, which is kept both here and in native code. The area queries
 * create a new Rect and let native code fill it, so each call returns a fresh object.
 */
package com.evvivo.tracker.internal;

import android.graphics.Rect;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.common.util.Vector2;
import com.evvivo.tracker.ImageTarget;

/**
 * Internal implementation of the {@link ImageTarget} interface.
 */
@Keep
final class ImageTargetInternal implements ImageTarget {

    private final long nativeHandle;

    /**
     * Null until setOnDistanceBetweenTargetsListener is called. It is only changed through that
     * method.
     */
    private ImageTarget.OnDistanceBetweenTargetsListener onDistanceBetweenTargetsListener;

    @Keep
    private ImageTargetInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private native float nativeGetDistanceToImageTarget(long nativeHandle, long otherImageTarget);

    private native int nativeGetDistanceToTarget(long nativeHandle);

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle);

    private native String nativeGetName(long nativeHandle);

    private native int nativeGetPhysicalTargetImageHeight(long nativeHandle);

    private native float[] nativeGetProjectionMatrix(long nativeHandle);

    private native void nativeGetTargetAreaInCameraFrame(long nativeHandle, Rect outRect);

    private native void nativeGetTargetAreaInScreenSpace(long nativeHandle, Rect outRect, float[] projectionMatrix);

    private native Vector2<Float> nativeGetTargetScale(long nativeHandle);

    private native long nativeGetUniqueId(long nativeHandle);

    private native float[] nativeGetViewMatrix(long nativeHandle);

    private native void nativeSetOnDistanceBetweenTargetsListener(long nativeHandle, OnDistanceBetweenTargetsListener onDistanceBetweenTargetsListener);


    @Override
    public float getDistanceToImageTarget(ImageTarget imageTarget) {
        // The other target must be an ImageTargetInternal. Any other ImageTarget implementation
        // makes this cast throw ClassCastException, and null throws NullPointerException when its
        // handle is read.
        long otherImageTargetHandle = ((ImageTargetInternal) imageTarget).nativeHandle;
        return nativeGetDistanceToImageTarget(nativeHandle, otherImageTargetHandle);
    }

    @Override
    public int getDistanceToTarget() {
        return nativeGetDistanceToTarget(nativeHandle);
    }

    @Override
    @Deprecated
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativeHandle);
    }

    @Override
    public String getName() {
        return nativeGetName(nativeHandle);
    }

    @Override
    public OnDistanceBetweenTargetsListener getOnDistanceBetweenTargetsListener() {
        return onDistanceBetweenTargetsListener;
    }

    @Override
    public int getPhysicalTargetImageHeight() {
        return nativeGetPhysicalTargetImageHeight(nativeHandle);
    }

    @Override
    @Deprecated
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle);
    }

    @Override
    public Rect getTargetAreaInCameraFrame() {
        // The new Rect serves as an output parameter, and the native call writes the target bounds
        // into it.
        Rect targetRect = new Rect();
        nativeGetTargetAreaInCameraFrame(nativeHandle, targetRect);
        return targetRect;
    }

    @Override
    public Rect getTargetAreaInScreenSpace(float[] projectionMatrix) {
        Rect targetRect = new Rect();
        // Works like the camera-frame query, but the caller's projection matrix is also passed so
        // native code can compute the area in screen space.
        nativeGetTargetAreaInScreenSpace(nativeHandle, targetRect, projectionMatrix);
        return targetRect;
    }

    @Override
    public Vector2<Float> getTargetScale() {
        return nativeGetTargetScale(nativeHandle);
    }

    @Override
    public long getUniqueId() {
        return nativeGetUniqueId(nativeHandle);
    }

    @Override
    public float[] getViewMatrix() {
        return nativeGetViewMatrix(nativeHandle);
    }

    @Override
    public void setOnDistanceBetweenTargetsListener(OnDistanceBetweenTargetsListener onDistanceBetweenTargetsListener) {
        // The listener is kept in the Java field as well as handed to native code, so the getter
        // returns the most recently set listener.
        this.onDistanceBetweenTargetsListener = onDistanceBetweenTargetsListener;
        nativeSetOnDistanceBetweenTargetsListener(nativeHandle, onDistanceBetweenTargetsListener);
    }

}
