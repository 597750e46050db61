package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

import java.util.EnumSet;

@KeepMembers
public final class PlaneDetectionConfiguration {

    /**
     * By default only HORIZONTAL_UPWARD planes are reported.
     */
    private EnumSet<PlaneFilter> planeFilters = EnumSet.of(PlaneFilter.HORIZONTAL_UPWARD);
    /**
     * Only enableConvexHull changes this, and only to true.
     */
    private boolean convexHullEnabled = false;

    /**
     * Enables the convex hull.
     */
    @KeepMembers
    public void enableConvexHull() {
        convexHullEnabled = true;
    }

    /**
     * Returns all enabled filters.
     */
    @KeepMembers
    public EnumSet<PlaneFilter> getPlaneFilters() {
        return planeFilters;
    }

    /**
     * Returns true when convex hull is enabled and false otherwise.
     */
    @KeepMembers
    public boolean isConvexHullEnabled() {
        return convexHullEnabled;
    }

    /**
     * Enable a single {@link PlaneFilter}.
     */
    @KeepMembers
    public void setPlaneFilter(PlaneFilter planeFilter) {
        // Replaces every enabled filter with this single one. EnumSet.of throws
        // NullPointerException for null.
        planeFilters = EnumSet.of(planeFilter);
    }

    /**
     * Enable multiple {@link PlaneFilter}.
     */
    @KeepMembers
    public void setPlaneFilter(EnumSet<PlaneFilter> planeFilters) {
        // The set is stored by reference and null is not rejected. The getter returns this same
        // set.
        this.planeFilters = planeFilters;
    }
}
