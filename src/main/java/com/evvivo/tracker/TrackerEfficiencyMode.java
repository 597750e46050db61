package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

/**
 * Native code receives the ordinal.
 */
@KeepMembers
public enum TrackerEfficiencyMode {
    HighAccuracy
}
