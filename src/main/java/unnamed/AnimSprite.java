package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image cut into frames of one size, left to right, row by row. */
public final class AnimSprite {
    public final int frameCount;
    private final Image image;
    private final int frameWidth;
    private final int frameHeight;
    private final int columns;

    public AnimSprite(final Image image, final int frameWidth, final int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = image.getWidth() / frameWidth;
        this.frameCount = this.columns * (image.getHeight() / frameHeight);
    }

    /** Draws the frame (counted round the frames) with a Sprite transform at the anchor point. */
    public final void draw(final int frame, final int x, final int y, final int transform, final int anchor,
            final Graphics g) {
        final int f = (frame % this.frameCount + this.frameCount) % this.frameCount;
        g.drawRegion(this.image, f % this.columns * this.frameWidth, f / this.columns * this.frameHeight,
                this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }
}
