/*
 * Asks for recognition against the target collection the service was created for, once through
 * recognize, or repeatedly from startContinuousRecognition until stopContinuousRecognition.
 * Answers go to a CloudRecognitionServiceListener.
 */
package com.evvivo.tracker;

public interface CloudRecognitionService {

    String getClientToken();

    String getTargetCollectionId();

    boolean isInitialized();

    void recognize(CloudRecognitionServiceListener listener);

    /**
     * Sends a recognition request every scanInterval milliseconds until stopped.
     */
    void startContinuousRecognition(double scanInterval, ContinuousCloudRecognitionServiceInterruptionListener interruptionListener, CloudRecognitionServiceListener responseListener);

    void stopContinuousRecognition();
}
