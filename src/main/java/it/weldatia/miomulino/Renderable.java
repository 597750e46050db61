package it.weldatia.miomulino;

/**
 * Defines the {@link #onSurfaceCreated()} and {@link #onDrawFrame()} methods for a class that
 * draws a renderer object.
 */
public abstract class Renderable {
    /**
     * Both start null and must be set before drawing uses them.
     */
    public float[] projectionMatrix = null;
    public  float[] viewMatrix      = null;

    public abstract void onSurfaceCreated();

    public abstract void onDrawFrame();

}
