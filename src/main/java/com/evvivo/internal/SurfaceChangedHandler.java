/*
 * Callback that receives a new rendering surface width and height.
 */
package com.evvivo.internal;

import com.evvivo.common.annotations.keep.Keep;

public interface SurfaceChangedHandler {

    @Keep
    void surfaceChanged(int width, int height);

}
