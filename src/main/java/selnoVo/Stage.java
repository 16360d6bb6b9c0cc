/*
 * The map's image is copied into an ARGB pixel array; a pixel with non-zero alpha is solid ground.
 * makeHole zeroes pixels in a circle and rebuilds the drawn image from the array, so the array and
 * the image stay in step. width, height and hasWater are static and read by other classes, so only
 * the newest Stage's values hold. The water strip is painted first, then the map, then the tiles.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The map: its opaque pixels are the ground that shots dig; water lies along the bottom. */
public final class Stage {
    static final int WATER_DEPTH = 16;
    public static int width;
    public static int height;
    public static boolean hasWater;
    /**
     * Static and emptied in the constructor, so tiles added for one map are dropped when the next
     * map is made.
     */
    private static final Vector tiles = new Vector();
    private final int[] pixels;
    private Image image;

    Stage(final Image map, final boolean water) {
        width = map.getWidth();
        height = map.getHeight();
        hasWater = water;
        tiles.removeAllElements();
        this.image = map;
        this.pixels = new int[width * height];
        // Fills the array row by row, so the pixel at (x, y) is at y * width + x.
        map.getRGB(this.pixels, 0, width, 0, 0, width, height);
    }

    public final boolean isSolid(final int x, final int y) {
        // Points outside the map count as empty; >>> 24 takes the alpha byte without sign
        // extension.
        return x >= 0 && y >= 0 && x < width && y < height && this.pixels[y * width + x] >>> 24 != 0;
    }

    /** Digs a round crater: a small one for the drilling types (25, 30), else a large one. */
    public final void makeHole(final int x, final int y, final int type) {
        // Type 25 digs radius 8; any other type, such as 14, digs radius 18.
        final int r = type == 25 || type == 30 ? 8 : 18;
        for (int py = Math.max(0, y - r); py <= Math.min(height - 1, y + r); ++py) {
            for (int px = Math.max(0, x - r); px <= Math.min(width - 1, x + r); ++px) {
                // Squared-distance test: with r = 8, the offset (5, 6) gives 25 + 36 = 61 ≤ 64 and
                // is dug.
                if ((px - x) * (px - x) + (py - y) * (py - y) <= r * r) {
                    this.pixels[py * width + px] = 0;
                }
            }
        }
        // Rebuilt with alpha so the zeroed pixels show as holes; the whole map is copied again for
        // each hole.
        this.image = Image.createRGBImage(this.pixels, width, height, true);
    }

    /** True where (x, y) is in the water: the water splashes, the more for kind 1. */
    public static boolean splash(final int x, final int y, final byte kind) {
        // The surface lies WATER_DEPTH (16) pixels above the bottom. kind 0 throws 4 droplets and
        // kind 1 throws 8, all from the surface, upward.
        final int surface = height - WATER_DEPTH;
        if (y < surface) {
            return false;
        }
        for (int i = 0; i < 4 + kind * 4; ++i) {
            GameState.effects.spawn(x, surface, GameUtil.randomRange(-3, 3), GameUtil.randomRange(-7, -3), (byte) 6);
        }
        return true;
    }

    public static void addTile(final Tile tile) {
        tiles.addElement(tile);
    }

    final void paint(final Graphics g) {
        // The water is painted before the map image, so solid ground drawn over it hides it.
        if (hasWater) {
            g.setColor(0x2060C0);
            g.fillRect(0, height - WATER_DEPTH, width, WATER_DEPTH);
        }
        g.drawImage(this.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < tiles.size(); ++i) {
            ((Tile) tiles.elementAt(i)).paint(g);
        }
    }
}
