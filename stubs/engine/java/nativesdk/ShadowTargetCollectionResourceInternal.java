// Stand-in for the native side of com.evvivo.tracker.internal.TargetCollectionResourceInternal (see
// Engine): a load reads the collection from its URL on the main thread's next turn, unless cancelled.
package nativesdk;

import com.evvivo.tracker.TargetCollectionResourceLoadingCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "com.evvivo.tracker.internal.TargetCollectionResourceInternal", isInAndroidSdk = false)
public class ShadowTargetCollectionResourceInternal {

    @Implementation
    protected void nativeCancel(long nativeHandle) {
        Engine.<Engine.Collection>get(nativeHandle).loading = false;
    }

    @Implementation
    protected String nativeGetURL(long nativeHandle) {
        return Engine.<Engine.Collection>get(nativeHandle).url;
    }

    @Implementation
    protected boolean nativeIsLoading(long nativeHandle) {
        return Engine.<Engine.Collection>get(nativeHandle).loading;
    }

    @Implementation
    protected void nativeLoad(long nativeHandle, final TargetCollectionResourceLoadingCallback loadingCallback) {
        final Engine.Collection collection = Engine.get(nativeHandle);
        collection.loading = true;
        Engine.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!collection.loading) {
                    return;
                }
                try {
                    collection.targets = Engine.readCollection(collection.sdk.context, collection.url);
                } catch (IOException e) {
                    collection.loading = false;
                    loadingCallback.onError(Engine.error("Could not load " + collection.url + ": " + e));
                    return;
                }
                collection.loading = false;
                loadingCallback.onFinish();
            }
        });
    }
}
