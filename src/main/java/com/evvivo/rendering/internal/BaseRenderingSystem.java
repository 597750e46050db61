/*
 * Empty base interface that the external OpenGL ES rendering system extends.
 */
package com.evvivo.rendering.internal;

public interface BaseRenderingSystem {

}
