package it.weldatia.miomulino;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    @Override
    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     * e.g. "MulinoPerMe"
     */
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side, or nothing renders.
        return "MulinoPerMe";
    }
}
