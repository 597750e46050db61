// Replacement for Google Tag Manager's ContainerHolder, which no registry here serves. The app
// only keeps one, so it has no members.
package com.google.android.gms.tagmanager;

public interface ContainerHolder {
}
