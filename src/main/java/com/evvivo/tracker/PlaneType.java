package com.evvivo.tracker;

/**
 * Native code reports a plane's type as its index here, so keep this order.
 */
public enum PlaneType {
    HORIZONTAL_UPWARD,
    HORIZONTAL_DOWNWARD,
    VERTICAL,
    ARBITRARY
}
