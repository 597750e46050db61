// Stand-in for the cloud recognition server and the engine's side of a cloud recognition service
// (see Engine). The server reads the collection that the target collection id names, as a target
// collection resource's URL: a recognition is recognised with its first target, else not, and a
// conflict solver given in the configuration chooses between the first two.
package nativesdk;

import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceInitializationCallback;
import com.evvivo.tracker.CloudRecognitionServiceListener;
import com.evvivo.tracker.CloudRecognitionServiceResponse;
import com.evvivo.tracker.ContinuousCloudRecognitionServiceInterruptionListener;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class CloudService {

    /**
     * The shortest interval, in milliseconds, that continuous recognition runs at.
     */
    static final double MINIMUM_SCAN_INTERVAL = 500;

    final Engine.Sdk sdk;
    final String targetCollectionId;
    final CloudRecognitionServiceConfiguration configuration;
    final List<Engine.Target> targets = new ArrayList<>();
    /**
     * The image trackers that track what this service recognises.
     */
    final List<Engine.Tracker> trackers = new ArrayList<>();
    boolean initialized;
    private Runnable continuousRecognition;

    CloudService(Engine.Sdk sdk, String targetCollectionId, CloudRecognitionServiceConfiguration configuration) {
        this.sdk = sdk;
        this.targetCollectionId = targetCollectionId;
        this.configuration = configuration;
    }

    void initialize(CloudRecognitionServiceInitializationCallback callback) {
        try {
            for (String[] target : Engine.readCollection(sdk.context, targetCollectionId)) {
                targets.add(new Engine.Target(target[0], target[1], sdk));
            }
        } catch (IOException e) {
            callback.onError(Engine.error("Could not initialize the cloud recognition service for " + targetCollectionId + ": " + e));
            return;
        }
        initialized = true;
        callback.onInitialized();
    }

    void recognize(CloudRecognitionServiceListener listener) {
        if (!initialized) {
            listener.onError(Engine.error("The cloud recognition service is not initialized."));
            return;
        }
        Engine.Target target = targets.isEmpty() ? null : targets.get(0);
        CloudRecognitionServiceConfiguration.CloudRecognitionTargetConflictSolver solver = configuration.getTargetConflictSolver();
        if (targets.size() > 1 && solver != null) {
            Engine.Target[] chosen = {target};
            long conflict = Engine.add(new Object[] {this, chosen});
            solver.solve(targetInformations(targets.get(0)), targetInformations(targets.get(1)),
                    (CloudRecognitionServiceConfiguration.CloudRecognitionTargetConflictSolution) Engine.construct("com.evvivo.tracker.internal.CloudRecognitionTargetConflictSolutionInternal", conflict));
            Engine.remove(conflict);
            target = chosen[0];
        }

        long responseHandle = Engine.add(new Engine.Target[] {target});
        CloudRecognitionServiceResponse response = (CloudRecognitionServiceResponse) Engine.construct("com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal", responseHandle);
        listener.onResponse(response);
        // The response is valid only within onResponse.
        ReflectionHelpers.setField(response, "isNativeValid", false);
        Engine.remove(responseHandle);

        if (target != null) {
            for (Engine.Tracker tracker : trackers) {
                if (!tracker.hasTarget(target.name)) {
                    tracker.addTarget(target.name, target.metadata, "com.evvivo.tracker.internal.ImageTargetInternal");
                }
            }
        }
    }

    static CloudRecognitionServiceResponse.TargetInformations targetInformations(Engine.Target target) {
        return (CloudRecognitionServiceResponse.TargetInformations) Engine.construct("com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal$TargetInformationsInternal", target.handle);
    }

    /**
     * Recognises every scanInterval milliseconds on the main thread; a shorter interval than the
     * server takes is interrupted and continues at the server's.
     */
    void startContinuousRecognition(double scanInterval, ContinuousCloudRecognitionServiceInterruptionListener interruptionListener, final CloudRecognitionServiceListener listener) {
        if (scanInterval < MINIMUM_SCAN_INTERVAL) {
            scanInterval = MINIMUM_SCAN_INTERVAL;
            interruptionListener.onInterruption(MINIMUM_SCAN_INTERVAL);
        }
        final long interval = (long) scanInterval;
        continuousRecognition = new Runnable() {
            @Override
            public void run() {
                recognize(listener);
                Engine.mainHandler.postDelayed(this, interval);
            }
        };
        Engine.mainHandler.postDelayed(continuousRecognition, interval);
    }

    void stopContinuousRecognition() {
        Engine.mainHandler.removeCallbacks(continuousRecognition);
    }
}
