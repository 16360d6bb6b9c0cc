package selnoVo;

import java.util.Vector;

import unnamed.Effect;
import unnamed.WaterWave;

/** The waterspouts on the map and the blasts and splits of the special bullets. */
public final class BulletManager {
    public static final Vector waves = new Vector();
    public static boolean wavesActive;

    /** The chicken bullet (19) lays three golden eggs (20). */
    public static void splitGaBullet(final int x, final int y) {
        for (int angle = 240; angle <= 300; angle += 30) {
            GameState.shotManager.add((byte) 20, x, y, angle, 4);
        }
    }

    /** A wide blast of three craters side by side. */
    public static void specialBlast(final int x, final int y) {
        for (int dx = -20; dx <= 20; dx += 20) {
            GameState.terrain.makeHole(x + dx, y, 4);
            new Effect(x + dx, y, (byte) 0);
        }
    }

    /** A blast that raises a waterspout, which turns shots for three turns. */
    public static void sprayBlast(final int x, final int y) {
        GameState.terrain.makeHole(x, y, 14);
        new Effect(x, y, (byte) 0);
        waves.addElement(new WaterWave(x, Stage.height, 0));
        wavesActive = true;
    }

    /** A blast that throws sparks all round. */
    public static void sparkBlast(final int x, final int y) {
        GameState.terrain.makeHole(x, y, 13);
        for (int angle = 0; angle < 360; angle += 45) {
            GameState.effects.spawn(x, y, GameUtil.cos(angle) * 5 >> 10, GameUtil.sin(angle) * 5 >> 10, (byte) 1);
        }
    }

    /** A blast that throws stars upward. */
    public static void starBlast(final int x, final int y) {
        GameState.terrain.makeHole(x, y, 23);
        new Effect(x, y, (byte) 0);
        for (int i = 0; i < 6; ++i) {
            GameState.effects.spawn(x, y, GameUtil.randomRange(-4, 4), -GameUtil.random(6), (byte) 11);
        }
    }

    /** A rain of five rockets (29) falling from the cloud. */
    public static void rainBlast(final int x, final int y) {
        for (int dx = -40; dx <= 40; dx += 20) {
            GameState.shotManager.add((byte) 29, x + dx, y, 270, 4);
        }
    }
}
