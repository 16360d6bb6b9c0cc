/*
 * A thing laid on the map at its top-left corner; only the web kind draws anything.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

/** A thing laid on the map, such as a web (42 by 40 from its corner). */
public final class Tile {
    public static final byte WEB = 0;
    private final int x;
    private final int y;
    private final byte kind;

    public Tile(final int x, final int y, final byte kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    final void paint(final Graphics g) {
        if (this.kind == WEB) {
            g.setColor(0xE0E0E0);
            // i = 0, 7, ..., 42 gives 7 lines, each from (x + i, top) to (x + 42 - i, bottom), so
            // all cross at the middle.
            for (int i = 0; i <= 42; i += 7) {
                g.drawLine(this.x + i, this.y, this.x + 42 - i, this.y + 40);
            }
            // Horizontal threads every 8 pixels: 6 lines, from y to y + 40.
            for (int i = 0; i <= 40; i += 8) {
                g.drawLine(this.x, this.y + i, this.x + 42, this.y + i);
            }
        }
    }
}
