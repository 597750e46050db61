package com.evvivo.common.annotations.internal;

/**
 * Marks a class or member that native code creates or calls.
 */
public @interface UsedByNative {
}
