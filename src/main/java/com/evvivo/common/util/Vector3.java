/*
 * A mutable triple of public values of one type T; the constructor sets all three, and any of them
 * can be reassigned later.
 */
package com.evvivo.common.util;

import com.evvivo.common.annotations.keep.Keep;

@Keep
public final class Vector3<T> {

    public T x;
    public T y;
    public T z;

    @Keep
    public Vector3(T x, T y, T z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
