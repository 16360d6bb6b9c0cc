/*
 * Full-screen canvas whose own thread runs a loop: update the game, repaint, wait 50 ms, until
 * running is cleared. Key presses arrive in keyPressed and are only stored; each update moves them
 * into pressedKey and pressedAction and clears the stored pair, so one press is seen by exactly
 * one update. While a message dialog is set, it alone gets updates and is painted over the current
 * screen. The screen size is read once in the constructor and shared through static fields.
 */
package selnoVo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.Button;
import unnamed.Menu;
import unnamed.MessageDialog;
import unnamed.Popup;
import unnamed.ResourceCache;

public final class GameScreen extends Canvas implements Runnable {
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    public static int width;
    public static int height;
    public static int halfWidth;
    public static int tick;
    public static Popup homeScreen;
    public static Popup lobbyScreen;
    public static Popup screen;
    private static MessageDialog dialog;
    private static int key;
    private static int gameAction;
    private static int pressedKey;
    private static int pressedAction;
    public String name;
    /**
     * Cleared by TerrainMidlet.destroyApp, which ends the loop in run after its current pass.
     */
    boolean running = true;

    GameScreen() {
        this.setFullScreenMode(true);
        width = this.getWidth();
        height = this.getHeight();
        halfWidth = width / 2;
        GameState.graphicsLevel = ResourceCache.readByte("graphics");
        homeScreen = new Menu();
        homeScreen.show();
    }

    public static void showMessage(final String text) {
        final MessageDialog d = new MessageDialog();
        d.setMessage(text, null, null, new Button("OK", new Action() {
            public void perform() {
                closeDialog();
            }
        }));
        dialog = d;
    }

    public static void closeDialog() {
        dialog = null;
    }

    /** The key pressed since the last update, 0 when none. */
    public static int key() {
        return pressedKey;
    }

    /** The game action (Canvas.UP, FIRE, ...) of that key. */
    public static int gameAction() {
        return pressedAction;
    }

    protected final void keyPressed(final int keyCode) {
        int action = 0;
        try {
            // getGameAction throws IllegalArgumentException for a code that is not a valid key;
            // action then stays 0.
            action = this.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        gameAction = action;
        key = keyCode;
    }

    public final void update() {
        ++tick;
        // Latches the last press for this update and clears it, so a press made during this update
        // waits for the next one. A second press before an update replaces the first.
        pressedKey = key;
        pressedAction = gameAction;
        key = 0;
        gameAction = 0;
        final MessageDialog d = dialog;
        // The dialog is modal: while it is open the screen below gets no update and so reads no
        // keys.
        if (d != null) {
            d.update();
        } else {
            screen.update();
        }
    }

    protected final void paint(final Graphics g) {
        g.setColor(0x102040);
        g.fillRect(0, 0, width, height);
        screen.paint(g);
        final MessageDialog d = dialog;
        if (d != null) {
            d.paint(g);
        }
    }

    public final void run() {
        while (this.running) {
            this.update();
            this.repaint();
            this.serviceRepaints();
            try {
                // The 50 ms sleep is added to the time of update and paint, so the loop runs at
                // most about 20 times a second.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }
}
