/*
 * Checks the screens at start-up on the headless phone. It checks that the home screen shows and
 * animates, and that a long message wraps to the screen, takes the keys and closes on FIRE. It
 * also checks that a chosen graphics level is saved, read back by a new GameScreen, and caps the
 * number of particles. screenPixels renders one frame off screen and returns its ARGB pixels, so
 * two frames can be compared.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.Font;

public class StartTest {
    private GameScreen canvas;

    @Before
    public void startPhone() throws Exception {
        this.canvas = Phone.start();
    }

    private int[] screenPixels() {
        final Image shot = Image.createImage(GameScreen.width, GameScreen.height);
        this.canvas.paint(shot.getGraphics());
        final int[] rgb = new int[GameScreen.width * GameScreen.height];
        shot.getRGB(rgb, 0, GameScreen.width, 0, 0, GameScreen.width, GameScreen.height);
        return rgb;
    }

    @Test
    public void theMidletStartsOnTheHomeScreenAndItsBannerMoves() {
        assertSame(GameScreen.homeScreen, GameScreen.screen);
        // Comparing the frames before and after one update shows that the banner moved.
        final int[] before = this.screenPixels();
        this.canvas.update();
        assertFalse(java.util.Arrays.equals(before, this.screenPixels()));
    }

    @Test
    public void aLongMessageIsSplitToFitTheScreenAndItsButtonClosesIt() throws Exception {
        final String text = "Một tin nhắn rất dài để thử xem hộp thoại có chia nó thành nhiều dòng vừa với màn hình";
        GameScreen.showMessage(text);
        this.screenPixels();
        assertEquals(text, Phone.message());
        // The width here, the screen less 40, is the same one the test checks each wrapped line
        // against with the default font.
        final String[] lines = Font.normal.splitLines(text, GameScreen.width - 40);
        assertTrue(lines.length > 1);
        final javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();
        for (int i = 0; i < lines.length; ++i) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= GameScreen.width - 40);
        }
        // With a dialog open, a key goes to the dialog, so the home screen stays the current
        // screen.
        Phone.pressAction(Canvas.DOWN);
        assertSame("keys go to the dialog", GameScreen.homeScreen, GameScreen.screen);
        Phone.pressAction(Canvas.FIRE);
        assertNull(Phone.message());
        assertSame(GameScreen.homeScreen, GameScreen.screen);
    }

    @Test
    public void theGraphicsLevelSavedIsReadAtTheNextStartAndCapsTheEffects() {
        final int level = GameState.graphicsLevel;
        Phone.pressAction(Canvas.UP);
        Phone.pressAction(Canvas.FIRE);
        final int chosen = GameState.graphicsLevel;
        // UP then FIRE on the home screen moves the level one step round 0..2; for example, 2
        // becomes 0.
        assertEquals((level + 1) % 3, chosen);
        // The value in memory is set back, so only the saved copy can bring the chosen level back
        // when a new GameScreen is built.
        GameState.graphicsLevel = level;
        new GameScreen();
        assertEquals(chosen, GameState.graphicsLevel);
        GameState.graphicsLevel = 2;
        GameState.effects.items.removeAllElements();
        for (int i = 0; i < 40; ++i) {
            GameState.effects.spawn(0, 0, 1, 1, (byte) 6);
        }
        // At level 2, 40 spawns leave only 10 particles.
        assertEquals(10, GameState.effects.items.size());
        GameState.graphicsLevel = 0;
        for (int i = 0; i < 40; ++i) {
            GameState.effects.spawn(0, 0, 1, 1, (byte) 6);
        }
        // At level 0 the same 40 spawns lift the list from 10 to 30, so the cap at that level is
        // 30.
        assertEquals(30, GameState.effects.items.size());
        GameState.effects.items.removeAllElements();
    }
}
