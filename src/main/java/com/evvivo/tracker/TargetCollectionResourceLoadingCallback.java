/*
 * Ends a target collection resource's load with either onFinish or onError.
 */
package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;

public interface TargetCollectionResourceLoadingCallback {

    void onError(EvvivoError evvivoError);

    void onFinish();
}
