/*
 * Draws the labels of whichever buttons are set in one row at the bottom of the screen. On update
 * it runs the action of the button that the current key selects. show makes this popup
 * GameScreen's current screen.
 */
package unnamed;

import selnoVo.GameScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** A screen or a dialog with up to three buttons: the two soft keys and FIRE. */
public class Popup {
    public Button left;
    public Button right;
    public Button center;

    public final void show() {
        GameScreen.screen = this;
    }

    public void paint(final Graphics g) {
        // Places the row a font height plus two pixels above the bottom: a height of 320 with a
        // font height of 14 gives y 304.
        final int y = GameScreen.height - Font.normal.getHeight() - 2;
        g.setColor(0xFFFFFF);
        if (this.left != null) {
            Font.normal.drawString(g, this.left.label, 2, y, 0);
        }
        if (this.right != null) {
            Font.normal.drawString(g, this.right.label, GameScreen.width - 2, y, 1);
        }
        if (this.center != null) {
            Font.normal.drawString(g, this.center.label, GameScreen.halfWidth, y, 2);
        }
    }

    public void update() {
        final int key = GameScreen.key();
        Button pressed = null;
        if (key == GameScreen.SOFT_LEFT) {
            pressed = this.left;
        } else if (key == GameScreen.SOFT_RIGHT) {
            pressed = this.right;
        } else if (GameScreen.gameAction() == Canvas.FIRE) {
            pressed = this.center;
        }
        // A key with no set button does nothing.
        if (pressed != null) {
            pressed.action.perform();
        }
    }
}
