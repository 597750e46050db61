/*
 * A mutable pair of public values of one type T, both set by the constructor and open to change
 * afterwards.
 */
package com.evvivo.common.util;

import com.evvivo.common.annotations.keep.Keep;

@Keep
public final class Vector2<T> {

    public T x;
    public T y;

    @Keep
    public Vector2(T x, T y) {
        this.x = x;
        this.y = y;
    }
}
