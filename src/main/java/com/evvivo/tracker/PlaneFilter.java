package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.KeepMembers;

/**
 * The plane types that plane detection reports. HORIZONTAL covers both horizontal ones and ANY
 * covers all.
 */
@KeepMembers
public enum PlaneFilter {
    HORIZONTAL_UPWARD,
    HORIZONTAL_DOWNWARD,
    HORIZONTAL,
    VERTICAL,
    ARBITRARY,
    ANY
}
