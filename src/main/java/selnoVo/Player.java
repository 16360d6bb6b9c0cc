package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A player on the map: x is its middle and y its feet; it takes 24 by 24 above them. */
public final class Player {
    private static final Image image = MathUtil.loadImage("/player.png");
    public static int offsetY;
    public static int shotResult;
    public int x;
    public int y;
    public byte splitTime;
    public boolean needsFall;
    public boolean onGround;
    int angle;
    int power = 15;
    int gun;
    int hurt;
    private int transform;

    Player(final int x, final int angle) {
        this.x = x;
        this.angle = angle;
        while (this.y < Stage.height && !GameState.terrain.isSolid(x, this.y)) {
            ++this.y;
        }
        this.onGround = true;
    }

    /** Marks the player as hit, turned by the Sprite transform of the shot's side. */
    public final void hit(final int transform) {
        this.hurt = 10;
        this.transform = transform;
    }

    /** Falls a step while there is no ground under its feet. */
    final void update() {
        if (this.y < Stage.height && !GameState.terrain.isSolid(this.x, this.y)) {
            ++this.y;
            this.onGround = false;
        } else {
            this.onGround = true;
            this.needsFall = false;
        }
        if (this.hurt > 0) {
            --this.hurt;
        }
    }

    final void paint(final Graphics g) {
        g.drawRegion(image, 0, 0, 24, 24, this.transform, this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
        if (this.hurt % 2 == 1) {
            g.setColor(0xFF0000);
            g.drawRect(this.x - 12, this.y - 24, 23, 23);
        }
    }
}
