/*
 * Holds the native handle of a pending target conflict. When solvedConflict is called, it passes
 * the chosen target back to native code.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceResponse;

/**
 * Internal implementation of the {@link CloudRecognitionServiceConfiguration.CloudRecognitionTargetConflictSolution} interface.
 */
@Keep
final class CloudRecognitionTargetConflictSolutionInternal implements CloudRecognitionServiceConfiguration.CloudRecognitionTargetConflictSolution {

    private final long nativeHandle;

    @Keep
    CloudRecognitionTargetConflictSolutionInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private native void nativeSolvedConflict(long nativeHandle, CloudRecognitionServiceResponse.TargetInformations targetToUse);

    @Override
    public void solvedConflict(CloudRecognitionServiceResponse.TargetInformations targetToUse) {
        // The chosen target is sent to native code with the handle given at construction. This
        // class keeps no copy of the choice.
        nativeSolvedConflict(nativeHandle, targetToUse);
    }

}
