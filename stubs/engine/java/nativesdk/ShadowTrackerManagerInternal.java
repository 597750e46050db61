// Stand-in for the native side of com.evvivo.tracker.internal.TrackerManagerInternal (see Engine):
// target collection resources and the trackers of their targets.
package nativesdk;

import com.evvivo.common.EvvivoError;
import com.evvivo.tracker.ObjectTarget;
import com.evvivo.tracker.ObjectTracker;
import com.evvivo.tracker.ObjectTrackerListener;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "com.evvivo.tracker.internal.TrackerManagerInternal", isInAndroidSdk = false)
public class ShadowTrackerManagerInternal {

    @Implementation
    protected long nativeCreateTargetCollectionResource(long managerHandle, String url) {
        return Engine.add(new Engine.Collection(Engine.<Engine.Sdk>get(managerHandle), url));
    }

    @Implementation
    protected void nativeDestroyTargetCollectionResource(long managerHandle, long targetCollectionResourceHandle) {
        Engine.remove(targetCollectionResourceHandle);
    }

    @Implementation
    protected long nativeCreateObjectTracker(long managerHandle, long targetCollectionResourceHandle,
                                             @ClassName("com.evvivo.tracker.internal.ObjectTrackerInternal") final Object objectTracker,
                                             final ObjectTrackerListener listener, String[] extendedTargets, int trackerEfficiencyMode) {
        final ObjectTracker tracker = (ObjectTracker) objectTracker;
        Engine.Tracker engineTracker = new Engine.Tracker(Engine.<Engine.Sdk>get(managerHandle)) {
            @Override
            void recognized(Engine.Target target) {
                listener.onObjectRecognized(tracker, (ObjectTarget) target.javaTarget);
            }

            @Override
            void tracked(Engine.Target target) {
                listener.onObjectTracked(tracker, (ObjectTarget) target.javaTarget);
            }

            @Override
            void lost(Engine.Target target) {
                listener.onObjectLost(tracker, (ObjectTarget) target.javaTarget);
            }
        };
        return startTracker(engineTracker, targetCollectionResourceHandle, "com.evvivo.tracker.internal.ObjectTargetInternal", new Loaded() {
            @Override
            public void loaded(EvvivoError error) {
                if (error == null) {
                    listener.onTargetsLoaded(tracker);
                } else {
                    listener.onErrorLoadingTargets(tracker, error);
                }
            }
        });
    }

    @Implementation
    protected void nativeDestroyObjectTracker(long managerHandle, long objectTrackerHandle) {
        destroyTracker(objectTrackerHandle);
    }

    interface Loaded {
        void loaded(EvvivoError error);
    }

    /**
     * Loads the collection's targets into the tracker, which then takes part in the engine's
     * updates, and tells whether they loaded.
     */
    static long startTracker(Engine.Tracker tracker, long targetCollectionResourceHandle, String targetClassName, Loaded loaded) {
        Engine.Collection collection = Engine.get(targetCollectionResourceHandle);
        try {
            tracker.setTargets(collection.targets(), targetClassName);
            tracker.sdk.trackers.add(tracker);
            loaded.loaded(null);
        } catch (IOException e) {
            loaded.loaded(Engine.error("Could not load the targets of " + collection.url + ": " + e));
        }
        return Engine.add(tracker);
    }

    static void destroyTracker(long trackerHandle) {
        Engine.Tracker tracker = Engine.get(trackerHandle);
        tracker.loseAll();
        tracker.sdk.trackers.remove(tracker);
        Engine.remove(trackerHandle);
    }
}
