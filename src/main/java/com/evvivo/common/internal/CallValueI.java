/*
 * Holds an int result together with its CallStatus; success stores the given value, and failure
 * stores -1 with an error status.
 */
package com.evvivo.common.internal;

import com.evvivo.common.CallStatus;
import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotations.keep.Keep;

@Keep
public class CallValueI {

    private final int value;
    private final CallStatus callStatus;

    private CallValueI(int value, CallStatus callStatus) {
        this.value = value;
        this.callStatus = callStatus;
    }

    public static CallValueI success(int value) {
        return new CallValueI(value, CallStatusInternal.success());
    }

    public static CallValueI failure(EvvivoError error) {
        // A failure carries -1, so getValue alone cannot tell a failure from a successful -1;
        // check isSuccess first.
        return new CallValueI(INVALID_VALUE, CallStatusInternal.error(error));
    }

    @Keep
    CallStatus getCallStatus() {
        return callStatus;
    }

    @Keep
    public EvvivoError getError() {
        return callStatus.getError();
    }

    @Keep
    public int getValue() {
        return value;
    }

    @Keep
    public boolean isSuccess() {
        return callStatus.isSuccess();
    }

    private static final int INVALID_VALUE = -1;
}
