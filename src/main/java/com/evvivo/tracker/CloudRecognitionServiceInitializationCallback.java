/*
 * Reports whether a cloud recognition service finished initializing, or failed with an error.
 */
package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;

public interface CloudRecognitionServiceInitializationCallback {

    void onInitialized();

    void onError(EvvivoError error);
}
