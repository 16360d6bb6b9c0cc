/*
 * Draws a column of animated wave tiles rising from the bottom of the screen at one x position.
 * The constructor sizes the column to the screen height and staggers the tile frames 0, 1, 2.
 * update cycles every frame on even ticks and removes the wave from BulletManager.waves once life
 * is below zero, and paint draws the tiles shifted by Player.offsetY.
 */
package unnamed;

import selnoVo.BulletManager;
import selnoVo.GameScreen;
import selnoVo.Player;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class WaterWave {
    public int x;
    public int y;
    public int life;
    private AnimSprite sprite;
    private static Image image;
    private int count;
    private int[] frames;
    private int spacing;

    static {
        WaterWave.image = Effect2.waveImage;
    }

    public WaterWave(final int x, final int y, final int kind) {
        this.sprite = null;
        this.spacing = 20;
        this.x = x - 10;
        this.y = y;
        this.life = 3;
        // E.g. a 320-pixel-high screen gives 320/20 + 2 = 18 tiles, 20 pixels apart.
        this.count = GameScreen.height / this.spacing + 2;
        this.frames = new int[this.count];
        this.sprite = new AnimSprite(WaterWave.image, 40, 32);
        for (int i = 0; i < this.count; ++i) {
            this.frames[i] = i % 3;
        }
    }

    public final void paint(final Graphics g) {
        if (this.sprite != null) {
            for (int i = 0; i < this.count; ++i) {
                // Tile i is centred i*20 pixels above the bottom edge, moved by Player.offsetY.
                this.sprite.draw(this.frames[i], this.x, GameScreen.height + Player.offsetY
                        - i * this.spacing, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
            }
        }
    }

    public final void update() {
        if (this.life < 0) {
            // The method goes on after removal, so this call still advances the frames.
            BulletManager.waves.removeElement(this);
        }
        if (GameScreen.tick % 2 == 0) {
            for (int i = 0; i < this.count; ++i) {
                this.frames[i]++;
                if (this.frames[i] > 2) {
                    this.frames[i] = 0;
                }
            }
        }
    }
}
