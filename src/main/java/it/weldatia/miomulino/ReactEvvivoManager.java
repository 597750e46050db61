package it.weldatia.miomulino;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

/**
 * Makes the AR view available to JavaScript as RCTEvvivoView.
 */
public class ReactEvvivoManager extends ViewGroupManager<EvvivoActivity> {

    private static final String REACT_CLASS = "RCTEvvivoView";
    private ReactContext reactContext = null;

    public ReactEvvivoManager(ReactContext context) {
        this.reactContext = context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public EvvivoActivity createViewInstance(ThemedReactContext context) {
        // Built from the constructor's ReactContext, not the themed one, so that EvvivoActivity
        // can cast getContext() back to ReactContext when emitting events.
        return new EvvivoActivity(reactContext);
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Routes the native onImageRecognized event to the JavaScript prop of the same name in the
        // bubbling phase.
        return MapBuilder.builder()
                .put(
                         "onImageRecognized",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onImageRecognized")))
                .build();
    }
}
