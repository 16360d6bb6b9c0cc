/*
 * A particle that EffectList moves and paints. update adds its speed to its position and gravity
 * to its vertical speed, then counts life down; below zero it removes itself from
 * GameState.effects. kind picks the colour from COLORS, so it must lie in 0..11.
 */
package unnamed;

import selnoVo.GameState;
import selnoVo.MathUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A particle of EffectList: smoke, sparks, dirt, fire, water, stars (kind 0..11). */
public final class Effect2 {
    public static final Image waveImage = MathUtil.loadImage("/wave.png");
    private static final int[] COLORS = { 0xA0A0A0, 0xFFFF80, 0x806040, 0xFF6000, 0x707070, 0xFFFFFF,
            0x60A0FF, 0xC0E0FF, 0xFFC040, 0xFF4000, 0xFFE000, 0xFFFFFF };
    private int x;
    private int y;
    private final int vx;
    private int vy;
    private final int gravity;
    private final byte kind;
    /**
     * Counts down 11, 10, ..., -1, so the particle is removed on its 13th update.
     */
    private int life = 12;

    /** A particle that stays where it is made. */
    public Effect2(final int x, final int y, final byte kind) {
        this.x = x;
        this.y = y;
        this.vx = 0;
        this.gravity = 0;
        this.kind = kind;
    }

    /** A particle thrown with a speed, that falls. */
    public Effect2(final int x, final int y, final int vx, final int vy, final byte kind) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.gravity = 1;
        this.kind = kind;
    }

    public final void update() {
        this.x += this.vx;
        this.y += this.vy;
        // With gravity 1, a particle thrown with vy = -7 rises 7, 6, ..., 1 pixels and then falls.
        this.vy += this.gravity;
        if (--this.life < 0) {
            GameState.effects.removeItem(this);
        }
    }

    public final void paint(final Graphics g) {
        // Shrinks with age: life 12 gives 2 + 3 = 5 pixels; life 0 to 3 gives 2.
        final int size = 2 + this.life / 4;
        g.setColor(COLORS[this.kind]);
        g.fillRect(this.x - size / 2, this.y - size / 2, size, size);
    }
}
