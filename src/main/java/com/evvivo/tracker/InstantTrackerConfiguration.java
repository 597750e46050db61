package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

/**
 * This class is used to set the configuration for an {@link InstantTracker}.
 *
 */
@KeepMembers
public final class InstantTrackerConfiguration {

    /**
     * Default tracking plane orientation.
     */
    @KeepMembers
    public static final float TRACKING_PLANE_ORIENTATION_HORIZONTAL = 0.0f;

    /**
     * Vertical surface orientation.
     */
    @KeepMembers
    public static final float TRACKING_PLANE_ORIENTATION_VERTICAL = 90.0f;

    /**
     * Defaults to 1.4 meters. The setter applies no range check.
     */
    private float deviceHeightAboveGround = 1.4F;
    private float trackingPlaneOrientation = TRACKING_PLANE_ORIENTATION_HORIZONTAL;

    private boolean smartEnabled = true;
    private TrackerEfficiencyMode trackerEfficiencyMode = TrackerEfficiencyMode.HighAccuracy;
    /**
     * A default configuration exists even while plane detection is off, so the getter never
     * returns null.
     */
    private PlaneDetectionConfiguration planeDetectionConfiguration = new PlaneDetectionConfiguration();
    /**
     * Only enablePlaneDetection changes this flag, and only to true.
     */
    private boolean planeDetectionEnabled = false;

    /**
     * Enables plane detection.
     * @param planeDetectionConfiguration the configuration to use, or null for a default {@link PlaneDetectionConfiguration}
     */
    @KeepMembers
    public void enablePlaneDetection(PlaneDetectionConfiguration planeDetectionConfiguration) {
        // A null argument installs a fresh default configuration. It does not keep one that was
        // set earlier.
        planeDetectionEnabled = true;
        if (planeDetectionConfiguration == null) {
            this.planeDetectionConfiguration = new PlaneDetectionConfiguration();
        } else {
            this.planeDetectionConfiguration = planeDetectionConfiguration;
        }
    }

    @KeepMembers
    public float getDeviceHeightAboveGround() {
        return deviceHeightAboveGround;
    }

    /**
     * Returns the plane detection configuration for Instant Tracker.
     */
    @KeepMembers
    public PlaneDetectionConfiguration getPlaneDetectionConfiguration() {
        return planeDetectionConfiguration;
    }

    /**
     * This returns the efficiency mode for {@link InstantTracker}.
     * @see TrackerEfficiencyMode
     */
    @KeepMembers
    public TrackerEfficiencyMode getTrackerEfficiencyMode() {
        return trackerEfficiencyMode;
    }

    /**
     * This returns the orientation of the tracking plane in degree (0 - 90). 0 means that the plane is horizontal and 90 means it is vertical.
     */
    @KeepMembers
    public float getTrackingPlaneOrientation() {
        return trackingPlaneOrientation;
    }

    /**
     * @return whether plane detection is enabled.
     */
    @KeepMembers
    public boolean isPlaneDetectionEnabled() {
        return planeDetectionEnabled;
    }

    /**
     * Defaults to true.
     */
    @KeepMembers
    public boolean isSMARTEnabled() {
        return smartEnabled;
    }

    /**
     * Set the device height above real world plane.
     * @param deviceHeightAboveGround the current device height in meters
     */
    @KeepMembers
    public void setDeviceHeightAboveGround(float deviceHeightAboveGround) {
        // Any float is stored, including zero and negative values.
        this.deviceHeightAboveGround = deviceHeightAboveGround;
    }

    @KeepMembers
    public void setSMARTEnabled(boolean smartEnabled) {
        this.smartEnabled = smartEnabled;
    }

    /**
     * Sets the tracker efficiency mode for {@link InstantTracker}.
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

    /**
     * Sets the target plane orientation in degree.
     * @param trackingPlaneOrientation 0 means the plane is horizontal and 90 means that it is vertical. 0 by default.
     * @see #TRACKING_PLANE_ORIENTATION_HORIZONTAL
     * @see #TRACKING_PLANE_ORIENTATION_VERTICAL
     */
    @KeepMembers
    public void setTrackingPlaneOrientation(float trackingPlaneOrientation) {
        // Values outside 0 to 90 are stored as given. They are neither clamped nor rejected.
        this.trackingPlaneOrientation = trackingPlaneOrientation;
    }
}
