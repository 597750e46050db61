// Replacement for Google Tag Manager's DataLayer, which no registry here serves. It keeps the data
// layer's model, each pushed map merged into it, and logs what is pushed; nothing is sent anywhere.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    public static final String EVENT_KEY = "event";

    private final Map<String, Object> model = new HashMap<>();

    DataLayer() {}

    /**
     * Merges the map, which may be null, into the model with the event name under "event".
     */
    public synchronized void pushEvent(String eventName, Map<String, Object> update) {
        if (update != null) {
            model.putAll(update);
        }
        model.put(EVENT_KEY, eventName);
        Log.i("DataLayer", "pushEvent " + eventName + " " + update);
    }

    /**
     * The model's value under the key, or null.
     */
    public synchronized Object get(String key) {
        return model.get(key);
    }
}
