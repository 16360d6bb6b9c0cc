/*
 * Adds Effect2 particles to a Vector only while it is below a size cap. The position-only spawn
 * stops at 30 items and adds a type 4 effect only when MathUtil.random(2) returns 0.
 */
package unnamed;

import selnoVo.GameState;
import selnoVo.MathUtil;

import java.util.Vector;

public final class EffectList {
    public Vector items;

    public EffectList() {
        this.items = new Vector();
    }

    public final void spawn(final int x, final int y, final byte type) {
        if (this.items.size() < 30) {
            if (type == 4) {
                if (MathUtil.random(2) == 0) {
                    this.items.addElement(new Effect2(x, y, type));
                }
            } else {
                this.items.addElement(new Effect2(x, y, type));
            }
        }
    }

    public final void spawn(final int x, final int y, final int vx,
                                 final int vy, final byte type) {
        // Graphics level 1 caps at 20, level 2 at 10, and any other level keeps 30.
        int maxItems = 30;
        if (GameState.graphicsLevel == 1) {
            maxItems = 20;
        } else if (GameState.graphicsLevel == 2) {
            maxItems = 10;
        }
        if ((type == 6 || type == 8 || type == 9)
                && this.items.size() < maxItems) {
            this.items.addElement(new Effect2(x, y, vx, vy, type));
        } else if (this.items.size() < maxItems * 2 / 3) {
            this.items.addElement(new Effect2(x, y, vx, vy, type));
        }
    }

    public final void removeItem(final Object obj) {
        this.items.removeElement(obj);
    }
}
