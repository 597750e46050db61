/*
 * The two instant tracking states, each tied to an explicit number, so reordering the constants
 * leaves those numbers unchanged.
 */
package com.evvivo.tracker;

/**
 * Native code receives getValue().
 */
public enum InstantTrackingState {
    INITIALIZING(0),
    TRACKING(1);

    private final int value;

    InstantTrackingState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
