/*
 * Checks that setContainerHolder overwrites the private static containerHolder field on each call,
 * a null included, reading the field back by reflection.
 */
package it.weldatia.miomulino;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.tagmanager.ContainerHolder;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ContainerHolderSingletonTest {

    @Test
    public void eachHolderSetReplacesTheLastNullIncluded() {
        ContainerHolder holder = new ContainerHolder() {
        };
        ContainerHolderSingleton.setContainerHolder(holder);
        assertSame(holder, ReflectionHelpers.getStaticField(ContainerHolderSingleton.class, "containerHolder"));
        // Setting null here also leaves the static field clear for any later test in the same JVM.
        ContainerHolderSingleton.setContainerHolder(null);
        assertNull(ReflectionHelpers.getStaticField(ContainerHolderSingleton.class, "containerHolder"));
    }
}
