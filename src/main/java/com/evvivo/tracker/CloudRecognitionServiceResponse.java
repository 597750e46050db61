/*
 * One recognition answer: whether a target was recognized and, as maps or as objects, its metadata
 * and target information such as name and rating.
 */
package com.evvivo.tracker;

import java.util.HashMap;

public interface CloudRecognitionServiceResponse {

    HashMap<String, String> getMetadata();

    String getMetadataString();

    HashMap<String, String> getTargetInformations();

    TargetInformations getTargetInformationsObject();

    boolean isRecognized();

    interface TargetInformations {

        String getName();

        int getRating();
    }
}
