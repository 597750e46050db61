package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

import java.util.HashMap;

/**
 * This class is used to set the configuration for a {@link ImageTracker}.
 *
 */
@KeepMembers
public final class ImageTrackerConfiguration {

    /**
     * Defines the image recognition range extension setting.
     */
    @KeepMembers
    public enum ImageRecognitionRangeExtension {

        /**
         * Turns extended range recognition on.
         */
        @KeepMembers
        ON,

        /**
         * Turns extended range recognition off.
         */
        @KeepMembers
        OFF,

        /**
         * Decides automatically whether extended range recognition is used.
         */
        @KeepMembers
        AUTO
    }


    /**
     * Defaults to AUTO. The setter rejects null, so this is never null.
     */
    private ImageRecognitionRangeExtension imageRecognitionRangeExtension  = ImageRecognitionRangeExtension.AUTO;

    /**
     * Defaults to 10. The setter accepts 0 and above.
     */
    private int distanceChangedThreshold = 10;

    /**
     * Defaults to 1. The setter enforces a minimum of 1.
     */
    private int maximumNumberOfConcurrentlyTrackableTargets = 1;

    /**
     * Defaults to HighAccuracy. The setter rejects null, so this is never null.
     */
    private TrackerEfficiencyMode trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;

    /**
     * Null until set. The setter stores the caller's array reference, so later changes to that
     * array show up here.
     */
    private String[] extendedTargets;

    /**
     * Starts as an empty map and can never become null. The getter returns this live map, so
     * entries added by callers go straight into the configuration.
     */
    private HashMap<String, Integer> physicalTargetImageHeights = new HashMap<>();

    /**
     * This returns the distance change threshold.
     * @return the previously set distance threshold
     */
    @KeepMembers
    public int getDistanceChangedThreshold() {
        return distanceChangedThreshold;
    }

    /**
     * Gets the extended tracking targets.
     */
    @KeepMembers
    public String[] getExtendedTargets() {
        return extendedTargets;
    }

    /**
     * Gets the extended range recognition setting.
     * @return the previously set extended range recognition setting
     */
    @KeepMembers
    public ImageRecognitionRangeExtension getImageRecognitionRangeExtension() {
        return imageRecognitionRangeExtension;
    }

    /**
     * Gets the maximumNumberOfConcurrentlyTrackableTargets.
     * @return the previously set value of the maximumNumberOfConcurrentlyTrackableTargets
     */
    @KeepMembers
    public int getMaximumNumberOfConcurrentlyTrackableTargets() {
        return maximumNumberOfConcurrentlyTrackableTargets;
    }

    /**
     * Gets the physical heights of the corresponding target images.
     */
    @KeepMembers
    public HashMap<String, Integer> getPhysicalTargetImageHeights() {
        return physicalTargetImageHeights;
    }

    /**
     * This returns the efficiency mode for {@link ImageTracker}.
     * @see ImageTracker
     */
    @KeepMembers
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    /**
     * Sets the distance change threshold. Must not be negative.
     * @param distanceChangedThreshold 10 by default
     */
    @KeepMembers
    public void setDistanceChangedThreshold(int distanceChangedThreshold) {
        // Zero is allowed. A negative value throws and leaves the previous threshold in place.
        if (distanceChangedThreshold < 0) {
            throw new IllegalArgumentException("distanceChangedThreshold has to be greater or equal than 0.");
        }
        this.distanceChangedThreshold = distanceChangedThreshold;
    }

    /**
     * Sets the extended tracking targets.
     */
    @KeepMembers
    public void setExtendedTargets(String[] extendedTargets) {
        this.extendedTargets = extendedTargets;
    }

    /**
     * Sets the extended range recognition setting.
     * @param imageRecognitionRangeExtension the extended range recognition setting
     */
    @KeepMembers
    public void setImageRecognitionRangeExtension(ImageRecognitionRangeExtension imageRecognitionRangeExtension) {
        if (imageRecognitionRangeExtension == null) {
            throw new IllegalArgumentException("imageRecognitionRangeExtension may not be null");
        }
        this.imageRecognitionRangeExtension = imageRecognitionRangeExtension;
    }

    /**
     * This value defines how many targets can be tracked at the same time.
     * @param maximumNumberOfConcurrentlyTrackableTargets 1 by default
     */
    @KeepMembers
    public void setMaximumNumberOfConcurrentlyTrackableTargets(int maximumNumberOfConcurrentlyTrackableTargets) {
        // Zero and negative values throw, so at least one target is always trackable.
        if (maximumNumberOfConcurrentlyTrackableTargets < 1) {
            throw new IllegalArgumentException("MaximumNumberOfConcurrentlyTrackableTargets has to be at least 1.");
        }
        this.maximumNumberOfConcurrentlyTrackableTargets = maximumNumberOfConcurrentlyTrackableTargets;
    }

    /**
     * Sets the physical heights of the corresponding target images.
     */
    @KeepMembers
    public void setPhysicalTargetImageHeights(HashMap<String, Integer> physicalImageHeightMap) {
        // The caller's map is stored by reference, not copied.
        if (physicalImageHeightMap == null) {
            throw new IllegalArgumentException("physicalTargetImageHeights may not be null");
        }
        this.physicalTargetImageHeights = physicalImageHeightMap;
    }

    /**
     * Sets the tracker efficiency mode for {@link ImageTracker}.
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
