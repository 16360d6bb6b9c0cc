/*
 * Each explosion or puff adds itself to a static list when it is made, so callers just construct
 * it and keep no reference. updateAll ages each entry and removes it once it is old enough;
 * paintAll draws each as two filled circles that grow with age.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** An explosion (kind 0) or a puff (kind 1) that lives its few ticks on its own once made. */
public final class Effect {
    private static final int LIFE = 8;
    private static final Vector live = new Vector();
    private final int x;
    private final int y;
    private final byte kind;
    private int age;

    public Effect(final int x, final int y, final byte kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        live.addElement(this);
    }

    public static void updateAll() {
        // Walks from the end so removing an entry does not skip the next one.
        for (int i = live.size() - 1; i >= 0; --i) {
            final Effect e = (Effect) live.elementAt(i);
            // age passes LIFE on the ninth update, so an effect is painted with ages 0 to 8.
            if (++e.age > LIFE) {
                live.removeElementAt(i);
            }
        }
    }

    public static void paintAll(final Graphics g) {
        for (int i = 0; i < live.size(); ++i) {
            final Effect e = (Effect) live.elementAt(i);
            // Kind 0 at age 2 has radius 4 × 3 = 12; any other kind has radius 6.
            final int r = (e.kind == 0 ? 4 : 2) * (e.age + 1);
            g.setColor(e.kind == 0 ? 0xFF8020 : 0xE0E0FF);
            g.fillArc(e.x - r, e.y - r, r * 2, r * 2, 0, 360);
            g.setColor(0xFFFF80);
            g.fillArc(e.x - r / 2, e.y - r / 2, r, r, 0, 360);
        }
    }
}
