/*
 * An immutable CallValue that pairs a value with a CallStatusInternal built by the matching
 * factory. The status answers isSuccess and getError, and the value is kept alongside it.
 */
package com.evvivo.common.internal;

import com.evvivo.common.CallStatus;
import com.evvivo.common.CallValue;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotations.keep.Keep;

/**
 * The generic counterpart of CallValueI: on failure the value is null.
 */
@Keep
public final class CallValueInternal<T> implements CallValue<T> {

    private final T value;
    private final CallStatus callStatus;

    private CallValueInternal(T value, CallStatus callStatus) {
        this.value = value;
        this.callStatus = callStatus;
    }

    public static <T> CallValue<T> success(T value) {
        // A null value is allowed here and still reports success, so callers must check isSuccess
        // rather than test the value for null.
        return new CallValueInternal<>(value, CallStatusInternal.success());
    }

    public static <T> CallValue<T> error(EvvivoError error) {
        // The value is always null on this path. Success follows from whether the error given is
        // null, as in CallStatusInternal.
        return new CallValueInternal<>(null, CallStatusInternal.error(error));
    }

    @Keep
    @Override
    public boolean isSuccess() {
        return callStatus.isSuccess();
    }

    @Keep
    @Override
    public EvvivoError getError() {
        return callStatus.getError();
    }

    @Keep
    @Override
    public T getValue() {
        return value;
    }
}
