package com.evvivo.common;

/**
 * The outcome of a call: success, or the error that made it fail.
 */
public interface CallStatus {

    boolean isSuccess();

    /**
     * Null on success.
     */
    EvvivoError getError();
}
