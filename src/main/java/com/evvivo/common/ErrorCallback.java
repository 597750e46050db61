/*
 * Receives the EvvivoError describing why an operation failed.
 */
package com.evvivo.common;

public interface ErrorCallback {

    void onError(EvvivoError error);
}
