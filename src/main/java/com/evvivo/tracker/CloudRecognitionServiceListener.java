package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;

public interface CloudRecognitionServiceListener {

    /**
     * The response is valid only within this call.
     */
    void onResponse(CloudRecognitionServiceResponse response);

    void onError(EvvivoError error);
}
