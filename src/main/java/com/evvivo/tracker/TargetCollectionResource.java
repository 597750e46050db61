package com.evvivo.tracker;

/**
 * A target collection file, given by its URL, that trackers and the instant tracker load from.
 */
public interface TargetCollectionResource {

    void cancel();

    String getURL();

    boolean isLoading();

    void load(TargetCollectionResourceLoadingCallback loadingCallback);
}
