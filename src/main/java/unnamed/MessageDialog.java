/*
 * Popup that shows a wrapped message in a box near the bottom of the screen, with up to three
 * buttons. setMessage must run before paint, because paint reads the wrapped line array that
 * setMessage creates.
 */
package unnamed;

import selnoVo.BoxPainter;
import selnoVo.GameScreen;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends Popup {
    private String[] lines;

    public final void setMessage(final String msg, final Button leftButton,
                                  final Button rightButton, final Button centerButton) {
        // Wraps the text to the screen width minus 40 pixels.
        this.lines = Font.normal.splitLines(msg, GameScreen.width - 40);
        this.left = leftButton;
        this.right = rightButton;
        this.center = centerButton;
    }

    @Override
    public final void paint(final Graphics g) {
        int yOffset = 0;
        // On screens shorter than 200 pixels the text moves 10 pixels down.
        if (GameScreen.height < 200) {
            yOffset += 10;
        }
        BoxPainter.paintBox(8, GameScreen.height - 102, GameScreen.width - 16, 69, g);
        // Centres the text block 70 pixels above the bottom: height 240 with three 14-pixel lines
        // gives 240-70-21=149.
        int y = GameScreen.height - 20 - 50 - (this.lines.length * Font.normal.getHeight() >> 1)
                + yOffset;
        for (int i = 0; i < this.lines.length; ++i) {
            Font.normal.drawString(g, this.lines[i], GameScreen.halfWidth, y, 2);
            y += Font.normal.getHeight();
        }
        // Superclass painting runs after the box and the text, so it draws over them.
        super.paint(g);
    }

    @Override
    public final void update() {
        super.update();
    }
}
