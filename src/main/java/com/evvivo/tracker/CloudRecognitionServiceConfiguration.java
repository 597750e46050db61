package com.evvivo.tracker;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.common.annotations.keep.KeepMembers;

/**
 * This class is used to set the configuration for a {@link CloudRecognitionService}.
 *
 */
@KeepMembers
@Keep
public final class CloudRecognitionServiceConfiguration {

    /**
     * The URL for the Cloud Recognition Server on the American continent.
     */
    @KeepMembers
    public static final String SERVER_URL_AMERICAS = "CloudRecognitionServerURL_Americas";

    /**
     * The URL for the Cloud Recognition Server on the European continent.
     */
    @KeepMembers
    public static final String SERVER_URL_EUROPE = "CloudRecognitionServerURL_Europe";

    /**
     * Stays null until setTargetConflictSolver is called; the getter then returns null, because no
     * default solver is supplied here.
     */
    private CloudRecognitionTargetConflictSolver targetConflictSolver;

    /**
     * The URL for the Cloud Recognition Server to be used. The default value is {@link CloudRecognitionServiceConfiguration#SERVER_URL_EUROPE}.
     */
    private String cloudRecognitionServerURL = SERVER_URL_EUROPE;

    /**
     * A new instance starts with SERVER_URL_EUROPE as the server URL and no conflict solver.
     */
    @KeepMembers
    public CloudRecognitionServiceConfiguration() {
    }

    /**
     * This provides the callback used to resolve conflicts between two recognized targets.
     * @return {@link CloudRecognitionTargetConflictSolver}
     */
    @Keep
    public CloudRecognitionTargetConflictSolver getTargetConflictSolver() {
        return targetConflictSolver;
    }

    /**
     * This provides the value for the server URL to use for requests to the Cloud Recognition Service.
     * @return the current value for the Cloud Recognition Server URL
     */
    @KeepMembers
    @Keep
    public String getcloudRecognitionServerURL() {
        // Never returns null: the field starts at SERVER_URL_EUROPE and the setter rejects null.
        return cloudRecognitionServerURL;
    }

    /**
     * Sets the URL for the Cloud Recognition Server to be used.
     * @param cloudRecognitionServerURL the URL for the Cloud Recognition Server to be used.
     */
    @KeepMembers
    public void setCloudRecognitionServerURL(String cloudRecognitionServerURL) {
        // Only null is rejected. Any other string, including an empty one, is stored as given
        // without a format check.
        if (cloudRecognitionServerURL == null) {
            throw new IllegalArgumentException("CloudRecognitionServerURL may not be null.");
        }
        this.cloudRecognitionServerURL = cloudRecognitionServerURL;
    }

    /**
     * Sets the callback used to resolve target conflicts.
     * @param targetConflictSolver the event handler
     * @see CloudRecognitionTargetConflictSolver
     */
    @KeepMembers
    public void setTargetConflictSolver(CloudRecognitionTargetConflictSolver targetConflictSolver) {
        // Null is accepted and clears a solver set earlier.
        this.targetConflictSolver = targetConflictSolver;
    }

    /**
     * Interface definition for a callback that decides which of two conflicting targets is used.
     * The decision is reported through the given {@link CloudRecognitionTargetConflictSolution}.
     */
    @KeepMembers
    @Keep
    public interface CloudRecognitionTargetConflictSolver {
        /**
         * The choice is not returned. It is reported by calling solvedConflict on the given
         * solution object.
         */
        @KeepMembers
        @Keep
        void solve(CloudRecognitionServiceResponse.TargetInformations defaultTarget, CloudRecognitionServiceResponse.TargetInformations otherTarget, CloudRecognitionTargetConflictSolution cloudRecognitionTargetConflictSolution);
    }

    /**
     * A callback to report the result of a {@link CloudRecognitionTargetConflictSolver} call.
     */
    @KeepMembers
    @Keep
    public interface CloudRecognitionTargetConflictSolution {
        /**
         * Receives the one target picked from the two passed to solve.
         */
        @KeepMembers
        @Keep
        void solvedConflict(CloudRecognitionServiceResponse.TargetInformations targetToUse);
    }
}
