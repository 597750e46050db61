package com.evvivo.tracker.internal;

import android.util.Log;

import com.evvivo.common.annotations.keep.Keep;
import com.evvivo.tracker.CloudRecognitionServiceResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal implementation of the {@link CloudRecognitionServiceResponse} interface.
 */
@Keep
final class CloudRecognitionServiceResponseInternal implements CloudRecognitionServiceResponse {

    private final long nativeHandle;

    /**
     * Nothing in this class sets this to false. Once it is false, every public accessor throws
     * IllegalStateException, and the messages tie validity to the scope of onResponse.
     */
    @Keep
    private boolean isNativeValid = true;

    /**
     * Private, so no other Java class can construct this.
     */
    @Keep
    private CloudRecognitionServiceResponseInternal(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Only top-level keys are read. One JSONException aborts the whole parse, so no partial map is
     * returned.
     */
    private HashMap<String, String> parseMetadata(JSONObject metaData) throws JSONException {
        HashMap<String, String> metadataMap = new HashMap<String, String>();
        Iterator<?> keys = metaData.keys();

        while( keys.hasNext() ){
            // JSONObject keys are strings, so this cast holds.
            String key = (String)keys.next();
            String value = metaData.getString(key);
            metadataMap.put(key, value);
        }

        return metadataMap;
    }

    private native String nativeGetMetadata(long nativeHandle);

    private native TargetInformations nativeGetTargetInformations(long nativeHandle);

    private native boolean nativeIsRecognized(long nativeHandle);

    /**
     * Returns the metadata of the recognized image.
     * @return A HashMap parsed from the received meta data string.
     */
    @Override
    public HashMap<String, String> getMetadata() {
        if (isNativeValid) {
            // If parsing fails, this empty map is returned. The catch only logs the error and
            // nothing is rethrown.
            HashMap<String, String> metaData = new HashMap<String, String>();
            try {
                // The string goes through getMetadataString, so the validity check runs a second
                // time.
                JSONObject jsonObject = new JSONObject(getMetadataString());
                metaData = parseMetadata(jsonObject);
            } catch (JSONException e) {
                Log.e("evvivo", "Error parsing CloudRecognitionService response: " + e.getMessage());
            }
            return metaData;
        } else {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getMetadata() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
    }

    /**
     * Returns the metadata of the recognized image.
     * @return The metadata of the recognized image.
     */
    @Override
    public String getMetadataString() {
        if (isNativeValid) {
            return nativeGetMetadata(nativeHandle);
        } else {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getMetadataString() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
    }

    /**
     * Returns information about the target including name and rating.
     * @return A HashMap containing the target informations.
     */
    @Override
    public HashMap<String, String> getTargetInformations() {
        if (isNativeValid) {
            HashMap<String, String> infos = new HashMap<String, String>();

            // Each call to getTargetInformationsObject repeats the validity check and the native
            // lookup. That happens twice here.
            infos.put("name", getTargetInformationsObject().getName());
            // The int rating is stored as text, so a rating of 3 becomes "3".
            infos.put("rating", String.valueOf(getTargetInformationsObject().getRating()));

            return infos;
        } else {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getTargetInformations() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
    }

    /**
     * Returns all the information about the target
     * @return the information about the target
     */
    @Override
    public TargetInformations getTargetInformationsObject() {
        if (isNativeValid) {
            return nativeGetTargetInformations(nativeHandle);
        } else {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getTargetInformationsObject() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
    }

    /**
     * Returns if the image was recognized.
     * @return True if the image was recognized.
     */
    @Override
    public boolean isRecognized() {
        if (isNativeValid) {
            return nativeIsRecognized(nativeHandle);
        } else {
            throw new IllegalStateException("CloudRecognitionServiceResponse.isRecognized() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
    }

    /**
     * Wraps its own native handle. Unlike the outer class, these accessors carry no validity
     * check.
     */
    @Keep
    private static final class TargetInformationsInternal implements TargetInformations {

        private final long nativeHandle;

        @Keep
        private TargetInformationsInternal(long nativeHandle) {
            this.nativeHandle = nativeHandle;
        }

        private native String nativeGetName(long nativeHandle);

        private native int nativeGetRating(long nativeHandle);

        /**
         * Returns the name of the recognized target.
         * @return The name of the recognized target.
         */
        @Override
        public String getName() {
            return nativeGetName(nativeHandle);
        }

        /**
         * Returns the rating of the recognized target.
         * @return The rating of the recognized target.
         */
        @Override
        public int getRating() {
            return nativeGetRating(nativeHandle);
        }

    }
}
