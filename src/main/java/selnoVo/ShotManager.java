package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.PacketSender;
import unnamed.WaterWave;

/** The shots in flight of one turn; the turn passes when the last one ends. */
public final class ShotManager {
    /** 0 follows the player, 1 the first shot, other modes the newest (a split's or an extra's). */
    public int cameraMode;
    final Vector shots = new Vector();
    private final Vector ends = new Vector();
    private byte shooter;

    /** The player fires its gun: type from the gun, split time (force2) from the power. */
    final void fire(final Player p, final byte index) {
        final byte type = Projectile.mapType((byte) p.gun);
        this.shooter = index;
        this.cameraMode = 1;
        p.splitTime = (byte) p.power;
        PacketSender.getInstance().sendFire(type, (short) p.angle, (short) p.power, (short) p.x, index, p.splitTime,
                (byte) 1);
        this.shots.addElement(new Projectile(type, p.x, p.y, p.angle, (byte) p.power, index));
    }

    /** A further shot of the shooter's from (x, y). */
    final void add(final byte type, final int x, final int y, final int angle, final int power) {
        this.shots.addElement(new Projectile(type, x, y + 12, angle, (byte) power, this.shooter));
    }

    final Projectile followed() {
        if (this.shots.isEmpty()) {
            return null;
        }
        return (Projectile) (this.cameraMode == 1 ? this.shots.firstElement() : this.shots.lastElement());
    }

    final void update() {
        for (int i = this.shots.size() - 1; i >= 0; --i) {
            if (i < this.shots.size()) {
                ((Projectile) this.shots.elementAt(i)).update();
            }
        }
    }

    final void paint(final Graphics g) {
        for (int i = 0; i < this.shots.size(); ++i) {
            ((Projectile) this.shots.elementAt(i)).draw(g);
        }
    }

    public final void finishShot(final Projectile p, final boolean exploded, final int x, final int y,
            final int hitX, final int hitY, final byte item) {
        if (!this.shots.removeElement(p)) {
            return;
        }
        if (exploded) {
            this.ends.addElement(new int[] { x, y, hitX, hitY });
        }
        if (this.shots.isEmpty()) {
            this.endTurn();
        }
    }

    /** Sends where the bullets ended and where the players stand, ages the waterspouts, passes the turn. */
    private void endTurn() {
        final int n = this.ends.size();
        final int[][] b = new int[4][n];
        for (int i = 0; i < n; ++i) {
            final int[] end = (int[]) this.ends.elementAt(i);
            for (int k = 0; k < 4; ++k) {
                b[k][i] = end[k];
            }
        }
        this.ends.removeAllElements();
        final Player[] players = ItemManager.items;
        final int[] mine = new int[players.length];
        final int[] px = new int[players.length];
        final int[] py = new int[players.length];
        for (int i = 0; i < players.length; ++i) {
            mine[i] = i == this.shooter ? 1 : 0;
            px[i] = players[i].x;
            py[i] = players[i].y;
        }
        PacketSender.getInstance().sendEndShoot((byte) n, b[0], b[1], b[2], b[3], (byte) players.length, mine, px,
                py);
        for (int i = 0; i < BulletManager.waves.size(); ++i) {
            --((WaterWave) BulletManager.waves.elementAt(i)).life;
        }
        GameState.nextTurn();
    }

    public final void fireExtra(final int x, final int y, final byte power, final int angle) {
        this.add((byte) 18, x, y, angle, power);
    }

    /** From the roof (x0, y0), a bomb (3) that falls on (x1, y1), where the shot would have landed. */
    public final void launchFromRoof(final int x0, final int y0, final int x1, final int y1) {
        this.shots.addElement(new Projectile((byte) 3, x0, y0 + 12, GameUtil.angleOf(x1 - x0, y0 - y1), (byte) 8,
                this.shooter, x1, y1));
    }

    /** The special bullet (16) splits into three (4) that fly up and apart. */
    public final void splitSpecial(final int x, final int y) {
        for (int angle = 60; angle <= 120; angle += 30) {
            this.add((byte) 4, x, y, angle, 8);
        }
    }
}
