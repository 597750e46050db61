package com.evvivo.tracker;

/**
 * Told when continuous recognition has to slow down, with the interval it continues at.
 */
public interface ContinuousCloudRecognitionServiceInterruptionListener {

    void onInterruption(double suggestedInterval);
}
