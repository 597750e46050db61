/*
 * Reports which build of the SDK is running, field by field or as one JSON string.
 */
package com.evvivo.common.util;

public interface SDKBuildInformation {

    String getBuildConfiguration();

    String getBuildDate();

    String getBuildNumber();

    String toJSONString();
}
