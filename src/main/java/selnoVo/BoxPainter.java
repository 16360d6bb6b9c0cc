package selnoVo;

import javax.microedition.lcdui.Graphics;

public final class BoxPainter {
    /** A dark box with a light frame; the colour is left white for the text on it. */
    public static void paintBox(final int x, final int y, final int w, final int h, final Graphics g) {
        g.setColor(0x203060);
        g.fillRect(x, y, w, h);
        g.setColor(0xFFFFFF);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
