/*
 * Animates a banner made of a fixed background plus two frame images that slide right across the
 * screen and wrap. updatePositions moves each frame by its speed, and drawBanner paints the
 * current state from the same static arrays.
 */
package unnamed;

import selnoVo.GameImages;
import selnoVo.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBanner {
    public static Image background;
    public static Image[] frames;
    private static int[] xs;
    private static int[] ys;
    private static int[] speeds;

    static {
        ScrollingBanner.xs = new int[] { 0, GameScreen.halfWidth };
        ScrollingBanner.ys = new int[] { 30, 60 };
        ScrollingBanner.speeds = new int[] { 2, 1 };
        try {
            background = GameImages.bannerImage;
            frames = GameImages.bannerFrames;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updatePositions() {
        for (int i = 0; i < 2; ++i) {
            ScrollingBanner.xs[i] += ScrollingBanner.speeds[i];
            if (ScrollingBanner.xs[i] > GameScreen.width) {
                // Past the right edge, a frame restarts fully off the left edge.
                ScrollingBanner.xs[i] = -frames[i].getWidth();
            }
        }
    }

    public static void drawBanner(final Graphics graphics) {
        graphics.drawImage(background, 30, 40, 0);
        // Frame 1 is painted first, so frame 0 lands on top where they overlap.
        for (int i = 1; i >= 0; --i) {
            graphics.drawImage(frames[i], xs[i], ys[i], 0);
        }
    }

    public static void drawFrame(final int index, final int x, final int y, final Graphics g) {
        g.drawImage(frames[index], x, y, 0);
    }
}
