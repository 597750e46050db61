package com.evvivo.common.annotations.keep;

/**
 * Marks a class or member that native code or reflection reaches, so that shrinking keeps it.
 */
public @interface Keep {
}
