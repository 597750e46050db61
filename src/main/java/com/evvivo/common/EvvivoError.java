package com.evvivo.common;

/**
 * An error reported by the SDK: a code within a domain, a message and, optionally, the error that
 * caused it.
 */
public interface EvvivoError {

    int getCode();

    String getDomain();

    String getMessage();

    EvvivoError getUnderlyingError();
}
