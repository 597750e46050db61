package com.evvivo.common;

/**
 * A value paired with the outcome of the call that produced it. The value is null on failure.
 */
public interface CallValue<T> {

    boolean isSuccess();

    EvvivoError getError();

    T getValue();
}
