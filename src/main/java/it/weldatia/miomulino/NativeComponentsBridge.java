/*
 * This JavaScript module, registered as "NativeComponents", returns the device's ANDROID_ID and
 * forwards events to Google Tag Manager. tagManager turns the incoming ReadableMap into a plain
 * Map through toMap and toObject, which call each other recursively, and pushes the result onto
 * the DataLayer.
 */
package it.weldatia.miomulino;

import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.HashMap;
import java.util.Map;

public class NativeComponentsBridge extends ReactContextBaseJavaModule {
    ReactApplicationContext thisReactContext;
    DataLayer mDataLayer;
    TagManager mTagManager;

    public NativeComponentsBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        thisReactContext = reactContext;
        // Both fields come from the same TagManager.getInstance call.
        mDataLayer = TagManager.getInstance(reactContext).getDataLayer();
        mTagManager = TagManager.getInstance(reactContext);

    }

    @Override
    public String getName() {
        return "NativeComponents";
    }

    /**
     * Return a unique identifier for the device
     */
    @ReactMethod
    public void getUUID( Callback callback) {
        String deviceId = Settings.Secure.getString(thisReactContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The first callback argument is null, followed by the device ID.
        callback.invoke(null, deviceId);
    }

    @ReactMethod
        /* Send events to Google Tag Manager */
    public void tagManager(String eventType,  ReadableMap object) {
        Log.d("tagManager: ", object.toString());
        // The payload may arrive as null, since toMap returns null for an empty map.
        mDataLayer.pushEvent(eventType, toMap(object));
    }

    public Map<String, Object> toMap(ReadableMap readableMap) {
        // Both a null map and an empty map give null, not an empty HashMap.
        if (readableMap == null) {
            return null;
        }

        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        if (!iterator.hasNextKey()) {
            return null;
        }

        // A HashMap does not keep the iterator's key order.
        Map<String, Object> result = new HashMap<>();
        while(iterator.hasNextKey()) {
            String key = iterator.nextKey();
            result.put(key, toObject(readableMap, key));
        }

        return result;
    }

    public Object toObject(ReadableMap readableMap, String key) {
        if (readableMap == null) {
            return null;
        }

        ReadableType readableType = readableMap.getType(key);

        // An Array value falls to the default case and throws, so any payload containing an array
        // fails the whole push.
        switch (readableType) {
            case Null:
                return null;
            case Boolean:
                return readableMap.getBoolean(key);
            case Number:
                // Can be int or double.
                double tmp = readableMap.getDouble(key);
                // The value 3.0 becomes Integer 3, while 2.5 stays Double. The value 3e10 also
                // stays Double, because the int cast saturates and no longer equals the original.
                if(tmp == (int) tmp) return Integer.valueOf((int) tmp);
                else return Double.valueOf(tmp);
            case String:
                return readableMap.getString(key);
            case Map:
                // Nested maps are converted recursively, and an empty nested map becomes null.
                return toMap(readableMap.getMap(key));
            default:
                throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
        }

    }

}
