/*
 * Holds one Tag Manager ContainerHolder in a static field, which each setContainerHolder call
 * replaces; the class is never instantiated.
 */
package it.weldatia.miomulino;

import com.google.android.gms.tagmanager.ContainerHolder;

public class ContainerHolderSingleton {
    private static ContainerHolder containerHolder;
    /**
     * Utility class; don't instantiate.
     */
    private ContainerHolderSingleton() {}

    public static void setContainerHolder(ContainerHolder c) {
        containerHolder = c;
    }

}
