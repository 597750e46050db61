/*
 * Error kinds whose numeric codes start at 1000 in declaration order.
 */
package com.evvivo.common.imu.internal;

enum ImuErrorCode {
    UnableToRegisterService,
    UnableToGetSensorManagerFromContext,
    ;

    int getCode() {
        return ordinal() + 1000;
    }
}
