/*
 * Wraps a native plane handle, answering each query with a native call. Equality and hashing
 * depend only on that handle, so two wrappers for the same handle compare equal. The convex hull
 * is returned in a fresh buffer that native code fills, and toString combines three of the native
 * queries.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.common.util.ExtentF;
import com.evvivo.tracker.Plane;
import com.evvivo.tracker.PlaneType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Locale;
import java.util.Objects;

@Keep
final class PlaneInternal implements Plane {

    private final long nativeHandle;

    // Instantiated from native code.
    @Keep
    private PlaneInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true for the same object or for another PlaneInternal with an identical
        // nativeHandle, and false for null and for every other type.
        boolean result = false;
        if (o != null) {
            if (this == o) {
                result = true;
            } else if (o instanceof PlaneInternal) {
                result = this.nativeHandle == ((PlaneInternal) o).nativeHandle;
            }
        }
        return result;
    }

    @Override
    public float getConfidence() {
        return nativeGetConfidence(nativeHandle);
    }

    @Override
    public FloatBuffer getConvexHull() {
        // The size comes from native code in bytes, and asFloatBuffer divides it by four: 48 bytes
        // gives a capacity of 12 floats, and 0 gives an empty buffer. The buffer is direct so
        // native code can write into its memory, and it uses native byte order so the floats
        // written there read back correctly.
        FloatBuffer buffer = ByteBuffer
                .allocateDirect(nativeGetConvexHullByteSize(nativeHandle))
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        nativeFillConvexHullBuffer(nativeHandle, buffer);
        return buffer;
    }

    @Override
    public ExtentF getExtentX() {
        return nativeGetExtentX(nativeHandle);
    }

    @Override
    public ExtentF getExtentY() {
        return nativeGetExtentY(nativeHandle);
    }

    @Override
    public float[] getModelViewProjectionMatrix() {
        return nativeGetModelViewProjectionMatrix(nativeHandle);
    }

    @Override
    public PlaneType getPlaneType() {
        // The native int is used as an index into PlaneType.values(), so it must match the enum's
        // declaration order; a value outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException.
        return PlaneType.values()[nativeGetPlaneType(nativeHandle)];
    }

    @Override
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix(nativeHandle);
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
    public int hashCode() {
        // Hashes only nativeHandle, which keeps it consistent with equals: equal handles always
        // produce equal hash codes.
        return Objects.hash(nativeHandle);
    }

    @Override
    public String toString() {
        // The default locale controls the decimal separator, and %f prints six decimals, so a
        // confidence of 0.5 appears as 0.500000, or 0,500000 in a locale using commas.
        return String.format(
                Locale.getDefault(),
                "[id=%d type=%s confidence=%f]",
                getUniqueId(),
                getPlaneType(),
                getConfidence());
    }

    private native void nativeFillConvexHullBuffer(long nativeHandle, FloatBuffer buffer);

    private native float nativeGetConfidence(long nativeHandle);

    private native int nativeGetConvexHullByteSize(long nativeHandle);

    private native ExtentF nativeGetExtentX(long nativeHandle);

    private native ExtentF nativeGetExtentY(long nativeHandle);

    private native float[] nativeGetModelViewProjectionMatrix(long nativeHandle);

    private native int nativeGetPlaneType(long nativeHandle);

    private native float[] nativeGetProjectionMatrix(long nativeHandle);

    private native long nativeGetUniqueId(long nativeHandle);

    private native float[] nativeGetViewMatrix(long nativeHandle);
}
