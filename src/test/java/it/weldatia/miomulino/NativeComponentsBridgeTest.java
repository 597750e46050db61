/*
 * Calls NativeComponentsBridge directly with a real ReactApplicationContext. getUUID must call
 * back with an error slot followed by the Android ID. tagManager must push a converted map to the
 * Tag Manager data layer under the event name. toMap must turn an empty or null map into null, and
 * an array inside a map must be rejected.
 */
package it.weldatia.miomulino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.provider.Settings;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeComponentsBridgeTest {

    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final NativeComponentsBridge bridge = new NativeComponentsBridge(context);

    @Test
    public void getUUIDGivesTheAndroidIdErrorFirst() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // A one-element array lets the lambda store the callback arguments, because a captured
        // local must be effectively final.
        final Object[][] received = new Object[1][];
        bridge.getUUID(args -> received[0] = args);
        // The callback gets null in the error position first, then the ID.
        assertArrayEquals(new Object[] {null, "a1b2c3"}, received[0]);
    }

    @Test
    public void tagManagerPushesTheConvertedMapUnderTheEvent() {
        bridge.tagManager("purchase", JavaOnlyMap.of("count", 3.0, "price", 2.5, "name", "mulino", "ok", true, "none", null,
                "item", JavaOnlyMap.of("id", 7.0), "huge", 3e10));
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();

        assertEquals("purchase", dataLayer.get(DataLayer.EVENT_KEY));
        // 3.0 comes back as Integer 3, so whole-valued doubles are narrowed to integers.
        assertEquals(Integer.valueOf(3), dataLayer.get("count"));
        // 2.5 has a fraction, so it stays a Double.
        assertEquals(Double.valueOf(2.5), dataLayer.get("price"));
        assertEquals("mulino", dataLayer.get("name"));
        assertEquals(Boolean.TRUE, dataLayer.get("ok"));
        assertNull(dataLayer.get("none"));
        Map<String, Object> item = new HashMap<>();
        item.put("id", 7);
        // The nested map is converted as well, with its 7.0 becoming Integer 7.
        assertEquals(item, dataLayer.get("item"));
        // 3e10 is whole but lies beyond the int range of about 2.1e9, so it stays a Double instead
        // of being narrowed.
        assertEquals(Double.valueOf(3e10), dataLayer.get("huge"));
    }

    @Test
    public void emptyMapsConvertToNullAndArraysThrow() {
        assertNull(bridge.toMap(new JavaOnlyMap()));
        assertNull(bridge.toMap(null));
        // A map that holds an array makes tagManager throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> bridge.tagManager("list", JavaOnlyMap.of("items", JavaOnlyArray.of(1.0))));
    }
}
