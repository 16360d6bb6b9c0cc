/*
 * MIDlet entry point: builds the game canvas and its loop thread once, shows the canvas on each
 * start, and stops the loop on destroy.
 */
package selnoVo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class TerrainMidlet extends MIDlet {
    public static TerrainMidlet instance;
    public static GameScreen canvas;

    protected final void startApp() {
        instance = this;
        // startApp runs again after a pause; the check keeps a single canvas and a single loop
        // thread.
        if (canvas == null) {
            canvas = new GameScreen();
            new Thread(canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
        canvas.running = false;
    }

    /**
     * Relies on instance, which startApp sets.
     */
    public static void vibrate(final int ms) {
        Display.getDisplay(instance).vibrate(ms);
    }
}
