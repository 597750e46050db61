/*
 * Holds a single setting: whether an instant target may be expanded after it is restored. The
 * policy is read back through getPolicy, and each call to the setter replaces the stored value.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

@KeepMembers
public final class InstantTargetRestorationConfiguration {

    @KeepMembers
    public enum InstantTargetExpansionPolicy {
        /**
         * Expanding the restored instant target is allowed.
         */
        @KeepMembers
        ALLOW_EXPANSION,

        /**
         * Restored instant target will not be expanded.
         */
        @KeepMembers
        DISALLOW_EXPANSION
    }

    /**
     * Starts as DISALLOW_EXPANSION, so a new configuration does not allow a restored target to
     * expand unless the setter is called.
     */
    private InstantTargetExpansionPolicy instantTargetExpansionPolicy = InstantTargetExpansionPolicy.DISALLOW_EXPANSION;

    @KeepMembers
    public InstantTargetExpansionPolicy getPolicy() {
        return instantTargetExpansionPolicy;
    }

    @KeepMembers
    public void setInstantTargetExpansionPolicy(InstantTargetExpansionPolicy instantTargetExpansionPolicy) {
        this.instantTargetExpansionPolicy = instantTargetExpansionPolicy;
    }
}
