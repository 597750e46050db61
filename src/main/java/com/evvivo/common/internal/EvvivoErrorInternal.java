/*
 * An immutable EvvivoError. Errors can be chained through underlyingError to give a cause, and the
 * three-argument constructor leaves that cause null. The camera code builds these with a
 * CameraErrorCodes value, for example 1000 for CameraDeviceError, and the domain
 * "com.evvivo.camera.android".
 */
package com.evvivo.common.internal;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotations.keep.Keep;

@Keep
public final class EvvivoErrorInternal implements EvvivoError {

    private final int code;
    private final String domain;
    private final String message;
    /**
     * Null when this error has no cause.
     */
    private final EvvivoError underlyingError;

    @Keep
    public EvvivoErrorInternal(int code, String domain, String message) {
        // Delegates so both constructors go through one assignment path.
        this(code, domain, message, null);
    }

    @Keep
    public EvvivoErrorInternal(int code, String domain, String message, EvvivoError underlyingError) {
        this.code = code;
        this.domain = domain;
        this.message = message;
        this.underlyingError = underlyingError;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public EvvivoError getUnderlyingError() {
        // Returns the cause given at construction, or null if none was given.
        return underlyingError;
    }
}
