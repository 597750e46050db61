/*
 * Receives whether platform-assisted tracking is available, as one boolean.
 */
package com.evvivo.tracker;

public interface IsPlatformAssistedTrackingAvailableCallback {

    void onAvailabilityUpdated(boolean available);
}
