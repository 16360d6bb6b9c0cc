package selnoVo;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

import unnamed.Menu;

/** The phone of the tests: MicroEmulator, headless, starts the MIDlet with the project's JAD; the tests then press its keys. */
public final class Phone {
    /** Starts the phone once; each call then opens a fresh home screen with no dialog. */
    public static GameScreen start() throws Exception {
        if (TerrainMidlet.canvas == null) {
            // The system class loader lets the tests and the MIDlet share the same static fields.
            Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "terrain.jad",
                    "selnoVo.TerrainMidlet" });
            // Waits up to 100 × 50 ms = 5 s for the canvas and three ticks of its loop.
            for (int i = 0; i < 100 && (TerrainMidlet.canvas == null || GameScreen.tick < 3); ++i) {
                Thread.sleep(50);
            }
            // the loop ran; from here on each key press is one update, so that the tests are repeatable
            TerrainMidlet.canvas.running = false;
            // Lets the loop finish its last update before the tests drive it.
            Thread.sleep(200);
        }
        // Each test starts from a new home screen and no dialog, whatever the previous test left.
        GameScreen.closeDialog();
        GameScreen.homeScreen = new Menu();
        GameScreen.homeScreen.show();
        return TerrainMidlet.canvas;
    }

    /** Presses a key, then the game updates once. */
    public static void press(final int keyCode) {
        TerrainMidlet.canvas.keyPressed(keyCode);
        TerrainMidlet.canvas.update();
    }

    public static void pressAction(final int gameAction) {
        // The device's own key code for the game action.
        press(TerrainMidlet.canvas.getKeyCode(gameAction));
    }

    /** The text of the open message dialog, its lines joined by a space, or null. */
    public static String message() throws Exception {
        // The dialog field is private and is read by reflection.
        final Field dialog = GameScreen.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        final Object d = dialog.get(null);
        if (d == null) {
            return null;
        }
        final Field lines = d.getClass().getDeclaredField("lines");
        lines.setAccessible(true);
        final String[] text = (String[]) lines.get(d);
        // A dialog always has at least one line here.
        final StringBuffer s = new StringBuffer(text[0]);
        for (int i = 1; i < text.length; ++i) {
            s.append(' ').append(text[i]);
        }
        return s.toString();
    }
}
