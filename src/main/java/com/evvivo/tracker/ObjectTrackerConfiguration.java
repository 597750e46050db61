package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

/**
 * This class is used to set the configuration for an {@link ObjectTracker}.
 *
 */
@KeepMembers
public final class ObjectTrackerConfiguration {

    /**
     * Null until set. The setter stores the caller's array reference without copying it.
     */
    private String[] extendedTargets;

    /**
     * Defaults to HighAccuracy. The setter rejects null, so this is never null.
     */
    private TrackerEfficiencyMode trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;

    /**
     * Gets the extended tracking targets.
     */
    @KeepMembers
    public String[] getExtendedTargets() {
        return extendedTargets;
    }

    /**
     * This returns the efficiency mode for {@link ObjectTracker}.
     * @see TrackerEfficiencyMode
     */
    @KeepMembers
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }


    /**
     * Sets the extended tracking targets.
     */
    @KeepMembers
    public void setExtendedTargets(String[] extendedTargets) {
        this.extendedTargets = extendedTargets;
    }

    /**
     * Sets the tracker efficiency mode for {@link ObjectTracker}.
     * @param trackerEfficiencyMode the efficiency mode to set
     * @see TrackerEfficiencyMode
     */
    @KeepMembers
    public void setTrackerEfficiencyMode(TrackerEfficiencyMode trackerEfficiencyMode) {
        if (trackerEfficiencyMode == null) {
            throw new IllegalArgumentException("trackerEfficiencyMode may not be null");
        }
        this.trackerEfficiencyMode = trackerEfficiencyMode;
    }
}
