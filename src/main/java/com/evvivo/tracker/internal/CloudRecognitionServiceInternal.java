/*
 * Wraps one native cloud recognition service handle and passes each service call to a native
 * method along with that handle. The client token and target collection id are kept in Java fields
 * and are only returned by the getters. A Java flag tracks continuous recognition, so start and
 * stop calls must alternate: start, then stop, then start again.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.CloudRecognitionServiceListener;
import com.evvivo.tracker.ContinuousCloudRecognitionServiceInterruptionListener;

/**
 * Implementation of the CloudRecognitionService interface.
 */
class CloudRecognitionServiceInternal implements CloudRecognitionService {

    private final long nativeHandle;
    private final String clientToken;
    private final String targetCollectionId;
    /**
     * False after construction. Only startContinuousRecognition sets it and only
     * stopContinuousRecognition clears it, so it reflects calls made through this object rather
     * than a query of the native side.
     */
    private boolean continuousRecognitionRunning;

    public CloudRecognitionServiceInternal(String clientToken, String targetCollectionId, long nativeHandle) {
        this.clientToken = clientToken;
        this.targetCollectionId = targetCollectionId;
        this.nativeHandle = nativeHandle;
    }

    private native boolean nativeIsInitialized(long nativeHandle);

    private native void nativeRecognize(long nativeHandle, CloudRecognitionServiceListener listener);

    private native void nativeStartContinuousRecognition(long nativeHandle, double scanInterval, ContinuousCloudRecognitionServiceInterruptionListener interruptionListener, CloudRecognitionServiceListener listener);

    private native void nativeStopContinuousRecognition(long nativeHandle);

    /**
     * Package-private so that other classes in this package can reach the native service handle.
     */
    long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public String getClientToken() {
        return clientToken;
    }

    @Override
    public String getTargetCollectionId() {
        return targetCollectionId;
    }

    @Override
    public boolean isInitialized() {
        return nativeIsInitialized(nativeHandle);
    }

    @Override
    public void recognize(CloudRecognitionServiceListener listener) {
        nativeRecognize(nativeHandle, listener);
    }


    @Override
    public void startContinuousRecognition(double scanInterval,
                                           ContinuousCloudRecognitionServiceInterruptionListener interruptionListener,
                                           CloudRecognitionServiceListener responseListener) {
        // Calling start a second time without a stop in between throws IllegalStateException and
        // does not reach the native start call.
        if (!continuousRecognitionRunning) {
            continuousRecognitionRunning = true;
            nativeStartContinuousRecognition(nativeHandle, scanInterval, interruptionListener, responseListener);
        } else {
            throw new IllegalStateException("Can not start continuous recognition when it is already running");
        }
    }

    @Override
    public void stopContinuousRecognition() {
        // Calling stop before any start, or twice in a row, throws IllegalStateException instead
        // of reaching the native call.
        if (continuousRecognitionRunning) {
            continuousRecognitionRunning = false;
            nativeStopContinuousRecognition(nativeHandle);
        } else {
            throw new IllegalStateException("Continuous recognition is already stopped.");
        }
    }
}
