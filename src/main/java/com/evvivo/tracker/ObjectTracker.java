/*
 * Chooses which object targets get extended tracking, and stops it.
 */
package com.evvivo.tracker;

public interface ObjectTracker {

    void setExtendedTargets(String[] extendedTargets);

    void stopExtendedTracking();
}
