/*
 * An immutable CallStatus whose success is decided only by whether it holds an error. Both
 * factories create a new instance on every call.
 */
package com.evvivo.common.internal;

import com.evvivo.common.CallStatus;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotations.keep.Keep;

/**
 * Success carries no error; an error status always carries one.
 */
@Keep
public final class CallStatusInternal implements CallStatus {

    private final EvvivoError error;

    private CallStatusInternal(EvvivoError error) {
        this.error = error;
    }

    public static CallStatus success() {
        return new CallStatusInternal(null);
    }

    public static CallStatus error(EvvivoError error) {
        return new CallStatusInternal(error);
    }

    @Keep
    @Override
    public boolean isSuccess() {
        // Because success is read from the null check, error(null) yields a status that reports
        // success.
        return error == null;
    }

    @Keep
    @Override
    public EvvivoError getError() {
        return error;
    }
}
