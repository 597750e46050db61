package com.evvivo.common.util;

import com.evvivo.common.annotations.keep.Keep;

/**
 * A plane's extent along one axis, created by native code.
 */
@Keep
public final class ExtentF {
}
