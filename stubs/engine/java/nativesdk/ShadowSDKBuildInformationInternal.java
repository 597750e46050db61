// Stand-in for the native side of com.evvivo.internal.SDKBuildInformationInternal (see Engine): the
// build information of this stand-in, in the SDK's build configuration.
package nativesdk;

import com.evvivo.native_android_sdk.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvivo.internal.SDKBuildInformationInternal", isInAndroidSdk = false)
public class ShadowSDKBuildInformationInternal {

    @Implementation
    protected String getBuildConfiguration() {
        return BuildConfig.BUILD_TYPE;
    }

    @Implementation
    protected String getBuildDate() {
        return "2026-12-17";
    }

    @Implementation
    protected String getBuildNumber() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    @Implementation
    protected String toJSONString() throws JSONException {
        return new JSONObject().put("buildConfiguration", getBuildConfiguration()).put("buildDate", getBuildDate())
                .put("buildNumber", getBuildNumber()).toString();
    }
}
