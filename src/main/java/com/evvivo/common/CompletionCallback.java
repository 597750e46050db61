/*
 * Notified when an operation finishes; it carries no result or error.
 */
package com.evvivo.common;

public interface CompletionCallback {

    void onCompletion();
}
