package it.weldatia.miomulino;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the surface for a frame at a fixed rate, on the main thread, from start until stop.
 */
public class Driver {

    private final GLSurfaceView surfaceView;
    private final long frameMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            surfaceView.requestRender();
            handler.postDelayed(this, frameMillis);
        }
    };

    public Driver(GLSurfaceView surfaceView, int framesPerSecond) {
        this.surfaceView = surfaceView;
        this.frameMillis = 1000 / framesPerSecond;
    }

    /**
     * Starting a started driver keeps one frame loop.
     */
    public void start() {
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void stop() {
        handler.removeCallbacks(frame);
    }
}
