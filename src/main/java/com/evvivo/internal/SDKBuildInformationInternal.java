package com.evvivo.internal;

import com.evvivo.common.util.SDKBuildInformation;

/**
 * Every value comes from the native library, loaded by EvvivoSDKInternal.
 */
final class SDKBuildInformationInternal implements SDKBuildInformation {

    @Override
    public native String getBuildConfiguration();

    @Override
    public native String getBuildDate();

    @Override
    public native String getBuildNumber();

    @Override
    public native String toJSONString();

}
